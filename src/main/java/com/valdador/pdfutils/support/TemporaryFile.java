package com.valdador.pdfutils.support;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class TemporaryFile {
	
	/**
	 * Ścieżka do folderu roboczego
	 */
	private String workingDirectory;
	/**
	 * Nazwa pliku tymczasowego
	 */
	private String temporaryFileName;
	
	
	public TemporaryFile(String workingDirectory, String temporaryFileName) {
		this.workingDirectory = workingDirectory;
		this.temporaryFileName = temporaryFileName;
	}
	
	/**
	 * @return ścieżka do folderu roboczego
	 */
	public String getWorkingDirectory() {
		return workingDirectory;
	}
	
	/**
	 * @param workingDirectory - ustawia nową ścieżkę do folderu roboczego 
	 */
	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}
	
	/**
	 * @return - nazwa pliku tymczasowego
	 */
	public String getTemporaryFileName() {
		return temporaryFileName;
	}
	
	/**
	 * @param temporaryFileName - ustawia nową nazwę pliku tymczasowego
	 */
	public void setTemporaryFileName(String temporaryFileName) {
		this.temporaryFileName = temporaryFileName;
	}
	
	/**
	 * @return obiekt klasy File, reprezentujący plik na dysku
	 */
	public File getFile(){
		return new File(getFullTemporaryFilePath());
	}
	
	/**
	 * @return znormalizowana całkowita ścieżka do pliku tymczasowego
	 */
	public String getFullTemporaryFilePath(){
		return FilenameUtils.normalize(workingDirectory + "/" +temporaryFileName);
	}
}
