package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class UpperCaseTextListener extends KeyAdapter {

	private Text m_text;
	
	public UpperCaseTextListener(Text textWithUppercaseFilter) {
		this.m_text = textWithUppercaseFilter;
	}
	
	final VerifyListener verifyListener = new VerifyListener() {
		/*****************************************************************************************************************
		 * Convert input string to the uppercase. 
		 * @param e event describing the content of input characters
		 */
		public void verifyText(VerifyEvent e) {
			if (e != null && e.text != null) {
				// Converts typed and pasted text before the field inserts it.
				e.text = e.text.toUpperCase();
			}
		}
	};
	
	/*****************************************************************************************************************
	 * Remove previously attached verify listener, then attach it again unless Shift-Backspace is pressed,
	 * in which case the keypress is passed on without uppercase translation.
	 * @param e event describing the content of input characters
	 */
	public void keyPressed(KeyEvent e) {
		// Removing first means repeated key presses never leave more than one copy of the listener
		// attached.
		m_text.removeVerifyListener(verifyListener);
		
		// The listener is left off only when exactly Shift is held with Backspace. That edit then
		// reaches the field unconverted.
		if(e.stateMask != SWT.SHIFT || e.keyCode != SWT.BS) {
			m_text.addVerifyListener(verifyListener);
		}	
	}
	

	/*****************************************************************************************************************
	 * We need to remove both key and verify listeners for all the fields where user 
	 * can enter name or any other information.
	 */
	public void removeListener() {
		m_text.removeVerifyListener(verifyListener);
		// Both listeners must be detached, or the field keeps converting input to uppercase.
		m_text.removeKeyListener(this);
	}
}
