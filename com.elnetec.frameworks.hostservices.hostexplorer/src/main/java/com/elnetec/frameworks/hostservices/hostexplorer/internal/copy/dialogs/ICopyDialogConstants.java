package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

/**
 * Integer codes for the kinds of move/copy. Every valid code is distinct and positive, and -1
 * marks an invalid combination.
 */
public interface ICopyDialogConstants {
  public static final int INVALID_MOVE_COPY = -1; //The copy/move type is invalid	
  public static final int MEMS_TO_SEQDS = 1; //Create new seq data set for each selected pds member and copy pds member into its new data set
  public static final int MEMS_TO_PDS = 2; //Create new pds for each selected pds member and copy pds member into it 
  public static final int MEM_TO_MEM = 3; //Copy/move pds member to another pds having an optional new member name 
  public static final int SEQDS_TO_SEQDS = 4; //Copy/move seq data set to another seq data set having an optional new member name 
  public static final int SEQDS_TO_PDS = 5; //Create individual pds members for each record in the seq data set
  public static final int SEQDS_TO_MEM = 6; //Copy/move seq data set into a pds having a new member name
  public static final int VSAM_TO_VSAM = 7; //Copy/move vsam to a new vsam having possibly a new vsam name

}
