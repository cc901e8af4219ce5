/*
 * Wraps javax.smartcardio for one shared instance: it takes the default TerminalFactory only if
 * its type is PC/SC, caches its CardTerminals, and answers whether readers or cards are present
 * and what a card's ATR is. anyCardsInserted and anyCardReadersAttached fill that cache through
 * getCardTerminals first, and clearSmartcard empties it after a listing error so the next call
 * rebuilds it. When no card is present, waitForCardInsertion hands terminals to
 * InsertSmartCardDialog and shows failures through SmartcardMessageDialog.
 */
package com.elnetec.frameworks.hostservices.javax.smartcard;

import com.elnetec.frameworks.hostservices.javax.smartcard.resources.SmartcardJavaxMessageConstants;
import com.elnetec.frameworks.hostservices.javax.smartcard.ui.InsertSmartCardDialog;
import com.elnetec.frameworks.hostservices.javax.smartcard.ui.SmartcardMessageDialog;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartcardJavax {
	
	static private Logger smartCardJavaxLogger = LoggerFactory.getLogger(SmartcardJavax.class);

	private static SmartcardJavax m_instance = null;
	
	/**
	 * Both stay null when the default factory is not PC/SC; clearSmartcard sets them back to null
	 * so getCardTerminals fetches them again.
	 */
	private TerminalFactory m_terminalFactory;
	private CardTerminals m_cardTerminals;
	
	public static SmartcardJavax getInstance() {
		if (m_instance == null) {
			m_instance = new SmartcardJavax();
		}
		
		return m_instance;
	}
	
	public boolean anyCardsInserted() {
		
		boolean anyCardsInserted = false;
		
		getCardTerminals();
		
		if (m_cardTerminals != null) {
			try {
				List<CardTerminal> cardTerminalList = m_cardTerminals.list();
				Iterator<CardTerminal> ctListIterator = cardTerminalList.iterator();
				// Stops at the first terminal that reports a card; an empty terminal list or a
				// missing PC/SC factory leaves the result false.
				while (ctListIterator.hasNext() && !anyCardsInserted) {
					CardTerminal ctObject = ctListIterator.next();					
					anyCardsInserted = ctObject.isCardPresent();
				}
			}
			catch(CardException ex) {
				// A failure while listing or polling counts as no card, so callers cannot tell it
				// apart from an empty reader.
				smartCardJavaxLogger.debug("anyCardsInserted - exception: " + ex.getMessage());
				anyCardsInserted = false;
			}
		}
		return anyCardsInserted;
	}
	
	public boolean anyCardReadersAttached() {
		
		boolean anyCardReadersAttach = false;
		
		int attempts = 0;
		
		// At most two passes: a successful list() increments attempts a second time, so one pass
		// ends the loop (attempts goes 1 then 2); a CardException leaves it at 1, so the context
		// is reset and listing is tried once more.
		while (attempts < 2) {
			attempts++;
			
			getCardTerminals();
			
			if (m_cardTerminals != null) {
				try {
					List<CardTerminal> cardTerminalList = m_cardTerminals.list();
					attempts++;
					if (!cardTerminalList.isEmpty()) {
						anyCardReadersAttach = true;
					}
					else {
						anyCardReadersAttach = false;
					}
					
				}
				catch(CardException ex) {
					smartCardJavaxLogger.error("anyCardReadersAttached - exception occured.", ex);
					clearSmartcard();
				}
			}
		}
		
		return anyCardReadersAttach;
	}
	
	/**
	 * This method resets the PC/SC context that is contextId on PCSCTerminals and clears
	 * its cached terminals. The setAccessible calls are used to get around the fact
	 * PCSCTerminals is a package protected class.
	 * */
	private void clearSmartcard() {
		try{			
			Class<?> pcscterminal = Class.forName("sun.security.smartcardio.PCSCTerminals");
			Field contextId = pcscterminal.getDeclaredField("contextId");
			contextId.setAccessible(true);
			// The reset runs only when a context id is already set (non-zero); otherwise nothing
			// changes.
			if (contextId.getLong(pcscterminal) != 0L){
				Class<?> pcsc = Class.forName("sun.security.smartcardio.PCSC");
				Method scardEstablishContext  = pcsc.getDeclaredMethod("SCardEstablishContext", int.class);
				scardEstablishContext.setAccessible(true);
				Field scardScopeUser = pcsc.getDeclaredField("SCARD_SCOPE_USER");
				scardScopeUser.setAccessible(true);
				long newId = (Long) scardEstablishContext.invoke(pcsc, scardScopeUser.getInt(pcsc));
				contextId.setLong(pcscterminal, newId);
				// The default factory's terminals object is read as a PCSCTerminals instance, and
				// its cached terminal map is emptied so readers are looked up again on the next
				// list().
				TerminalFactory factory = TerminalFactory.getDefault();
				CardTerminals terminals = factory.terminals();
				Field fieldTerminals = pcscterminal.getDeclaredField("terminals");
				fieldTerminals.setAccessible(true);
				Class<?> classMap =  Class.forName("java.util.Map");
				Method clearMap = classMap.getDeclaredMethod("clear");
				clearMap.invoke(fieldTerminals.get(terminals));
				m_terminalFactory = null;
				m_cardTerminals = null;
			}
		}
		catch(ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException exc){
			smartCardJavaxLogger.warn("*******clearSmartcard - exception:" + exc.getMessage());
		}
	}
	
	public boolean isCardPresent(CardTerminal selectedCardTerminal) {
		boolean cardPresent = false;
		
		try {
			if (selectedCardTerminal != null) {
				cardPresent = selectedCardTerminal.isCardPresent();
			}
		}
		catch (CardException ex) {
			smartCardJavaxLogger.debug("isCardPresent - exception: " + ex.getMessage());
		}
		
		return cardPresent;
	}
	
	public boolean waitForCardInsertion(CardTerminal selectedCardTerminal) {
		boolean cardPresent = false;
		try {
			// A null terminal throws here and ends in the catch below, which shows an error dialog
			// and returns false.
			if(selectedCardTerminal.isCardPresent())
			{	
				cardPresent = true;
			}
			else
			{
				List<CardTerminal> cardTerminalList = new ArrayList<CardTerminal>();
				cardTerminalList.add(selectedCardTerminal);
				
				cardPresent = InsertSmartCardDialog.show(cardTerminalList);
			}
		}
		catch (Exception ex) {
			String message = ElnetecNLS.bind(SmartcardJavaxMessageConstants.smartcard_utilities_insertion_error, ex.getLocalizedMessage());
			SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, message);
		}
		return cardPresent;
	}
	
	public boolean waitForCardInsertion() {
		boolean cardPresent = false;
		try {
			cardPresent = anyCardsInserted();
			if(anyCardsInserted())
			{	
				cardPresent = true;
			}
			else
			{
				// m_cardTerminals was filled by the anyCardsInserted calls above; if no PC/SC
				// factory exists it is null, and the resulting NullPointerException reaches the
				// catch below, which shows an error and returns false.
				cardPresent = InsertSmartCardDialog.show(m_cardTerminals.list()); 
			}
		}
		catch (Exception ex) {
			String message = ElnetecNLS.bind(SmartcardJavaxMessageConstants.smartcard_utilities_insertion_error, ex.getLocalizedMessage());
			SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, message);
		}
		return cardPresent;
	}	
	
	public ATR getATR(CardTerminal selectedCardTerminal) {
		
		ATR atr = null;
		
		if (selectedCardTerminal != null) {
			
			Card card = null;
			
			try {
				// Get the ATR of the card in the reader using any available protocol.
				card = selectedCardTerminal.connect("*");
				atr = card.getATR();
			}
			catch (Exception ex) {
				smartCardJavaxLogger.debug("getATR - exception: " + ex.getMessage());
			}
			finally {
				if (card != null) {
					try {
						// disconnect(false) releases the card without resetting it; a failure here
						// is ignored because the ATR has already been read or is null.
						card.disconnect(false);
					} catch (CardException e) {
					}
				}
			}
		}
		
		return atr;
	}
	
	private void getCardTerminals() {
		if (m_terminalFactory == null) {
			m_terminalFactory = TerminalFactory.getDefault();
			// Only a PC/SC factory is kept; any other type leaves both cached fields null, so the
			// terminal queries above report no readers and no cards.
			if (!"PC/SC".equalsIgnoreCase(m_terminalFactory.getType())) {
				m_terminalFactory = null;
			}
		}
		if (m_terminalFactory != null && m_cardTerminals == null) {
			m_cardTerminals = m_terminalFactory.terminals();
		}
	}
}
