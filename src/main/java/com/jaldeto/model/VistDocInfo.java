/*
 * Plain public-field holder pairing an operation type with a document number and name.
 */
package com.jaldeto.model;

public class VistDocInfo {
    public int OP_TYPE;
    public String DOC_NO;
    public String DOC_NAME;

}
