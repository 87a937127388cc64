/*
 * Carries four document strings with getters and setters. The fields are public, so code can also
 * read or write them directly without the accessors.
 */
package com.jaldeto.model;

public class DocsMatch {

	public String getDOC_NO() {
		return DOC_NO;
	}
	public void setDOC_NO(String dOC_NO) {
		DOC_NO = dOC_NO;
	}
	public String getDOC_SER() {
		return DOC_SER;
	}
	public void setDOC_SER(String dOC_SER) {
		DOC_SER = dOC_SER;
	}
	public String getDOC_TYP() {
		return DOC_TYP;
	}
	public void setDOC_TYP(String dOC_TYP) {
		DOC_TYP = dOC_TYP;
	}
	public String getPOSTED() {
		return POSTED;
	}
	public void setPOSTED(String pOSTED) {
		POSTED = pOSTED;
	}
	public String DOC_NO,DOC_SER,DOC_TYP,POSTED;
	
}
