package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions.UnexpectedClassException;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The private constructor keeps this class static-only.
 */
public class GuiUtils extends WorkbenchUiUtils {

	private GuiUtils() {
		super();
	}
	
    /**
     * Returns a List from an IStructuredSelection, 
     *   throwing if any item is not of the given class.
     * 
     * @param selection
     * @param type
     * @return list of the selected items cast to the given type
     * @throws UnexpectedClassException if an item is not of the given type
     */
	public static <T> List<T> convertUISelectionToList(IStructuredSelection selection, Class<T> type)
		throws UnexpectedClassException {
		   
		   List<T>	typeList = new ArrayList<T>();
		   
		   // A null or empty selection gives an empty list, never null.
		   if ((selection != null) && !selection.isEmpty())	   
		   {		   
			   for (Object object : selection.toList())		     
			   {		    		    		         
				   try {
					   // Class.cast passes null through, and null items are skipped. The first
					   // item of another type aborts the whole call, so no partial list is
					   // returned.
					   T scope = type.cast(object);
					   if (scope != null) {
						   typeList.add(scope);
					   }
				   } catch (ClassCastException exc) {
				 	   throw new UnexpectedClassException(exc.getMessage());
				   }		         		       
			   }
		   }		   
		   
		   return typeList;
		   
		 }   
}
