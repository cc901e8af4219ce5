package com.elnetec.frameworks.hostservices.core.utilities;

/**
 * This enumeration is used to represent different programming languages.
 */
public enum ProgramLanguage 
{
	/**
	 * Represents an unknown file language.
	 */
	UNKNOWN,
	/**
	 * Represents the COBOL programming language.
	 */
	COBOL,
	/**
	 * Represents the PL/1 programming language.
	 */
	PLI,
	/**
	 * Represents the JCL programming language.
	 */
	JCL,
	/**
	 * Represents assembler programming language.
	 */
	ASM390,
	/**
	 * Represents the C programming language
	 */
	C,
	/**
	 * Represents the Rexx programming language
	 */
	REXX;
	
	private static final String EXT_CBL = "cbl";
	private static final String EXT_COB = "cob";
	private static final String EXT_COBOL = "cobol";
	private static final String EXT_COPY = "copy";
	private static final String EXT_CPY = "cpy";
    
	private static final String EXT_IBMPLI = "ibmpli";
	private static final String EXT_INC = "inc";
	private static final String EXT_PL1 = "pl1";
	private static final String EXT_PLI = "pli";
	private static final String EXT_PLM = "plm";
	
	private static final String JCL_JCL = "jcl";
	private static final String JCL_JOB = "job";
	private static final String JCL_PROC = "proc";
	
	private static final String ASM390_AMAC = "amac";
	private static final String ASM390_ASM = "asm";
	private static final String ASM390_ASM390 = "asm390";
	private static final String ASM390_S = "s";
	
	private static final String C_C = "c";
	private static final String C_CPLUSPLUS = "c++";
	private static final String C_CC = "cc";
	private static final String C_CP = "cp";
    private static final String C_CPP = "cpp";
	private static final String C_CXX = "cxx";
	private static final String C_H = "h";
	private static final String C_HH = "hh";
	private static final String C_HP = "hp";
	private static final String C_HPP = "hpp";
	private static final String C_HXX = "hxx";
	private static final String C_I = "i";
	
	private static final String REXX_EXT = "rexx";
	
	/**
	 * This method obtains the default file extension associated with the specified programming language enumeration.
	 * 
	 * @param language the programming language to check.
	 * 
	 * @return a lower-case default file extension.  No '.' is used as a prefix.
	 */
	public static String getDefaultExtension(ProgramLanguage language)
	{
		String ext = null;
		switch (language)
		{
			case COBOL  : ext = EXT_COB;
			              break;
			case PLI    : ext = EXT_PL1;
			              break;
			case JCL    : ext = JCL_JCL;
			              break;
			case ASM390 : ext = ASM390_ASM390;
			              break;
			case C      : ext = C_C;
			              break;
			case REXX   : ext = REXX_EXT;
			              break;
		}    
		return ext;
	}
	
	/**
	 * This method will allow the user to determine a {@link ProgramLanguage} based on its associative file
	 * extension.
	 * 
	 * @param extension a lower case file extension without any prefix characters.
	 * @return the associative program language enumeration for the file extension.
	 */
	public static ProgramLanguage getLanguageFromExtension(String extension)
	{
		ProgramLanguage language = UNKNOWN;
	    String ext = extension;

	    switch (ext)
	    {
	        case EXT_CBL    :
	        case EXT_COB    :
	        case EXT_COBOL  :
	        case EXT_COPY   :
	        case EXT_CPY    :
			               language = COBOL;
			               break;
			case EXT_IBMPLI :
			case EXT_PL1    :
			case EXT_PLI    : 
			case EXT_PLM    :
			case EXT_INC    :
			               language = PLI;
			               break;
			case JCL_JCL    :
			case JCL_JOB    :
			case JCL_PROC   :
			               language = JCL;
			               break;	              
			case C_C            :
			case C_CPLUSPLUS    : 
			case C_CC           : 
			case C_CP           :
			case C_CPP          : 	              
	        case C_CXX          : 
	        case C_H            : 
	        case C_HH           : 
	        case C_HP           : 
	        case C_HPP          : 
	        case C_HXX          : 
	        case C_I            :	               
			               language = C;
			               break;
			case ASM390_AMAC    :
			case ASM390_ASM     :
			case ASM390_ASM390  :
			case ASM390_S       :
			               language = ASM390;
			               break;
			case REXX_EXT    :
			               language = REXX;
			               break;
		}    
		return language;
	}
	
	public static String[] getCobolFileExtensions()
	{
		return new String[] {EXT_CBL,EXT_COB,EXT_COBOL,EXT_COPY,EXT_CPY};
	}
	
	public static String[] getPliFileExtensions()
	{
		return new String[] {EXT_IBMPLI,EXT_PL1,EXT_PLI,EXT_PLM,EXT_INC};
	}
	
	public static String[] getJclFileExtensions()
	{
		return new String[] {JCL_JCL,JCL_JOB,JCL_PROC};
	}
	
	public static String[] getAsmFileExtensions()
	{
		return new String[] {ASM390_AMAC, ASM390_ASM, ASM390_ASM390, ASM390_S};
	}
	
	public static String[] getCFileExtensions()
	{
		return new String[] {C_C,C_CPLUSPLUS, C_CC,C_CP,C_CPP, C_CXX, C_H, C_HH, C_HP, C_HPP, C_HXX,C_I};
	}
	
	public static String[] getRexxExtensions()
	{
		// May seem silly, this method is here for consistency
		return new String[] {REXX_EXT};
	}
}
