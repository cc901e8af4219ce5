package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import org.eclipse.jface.text.Region;

/**
 * Extends the Region class by adding some helpful functionality.  
 *
 */
public class HyperlinkRegion extends Region {
	private String text;
	
	/**
	 * Constructor that requires the offset, length and text of the region.
	 * @param offset offset of the hyperlink region in the entire text
	 * @param length length of the hyperlink
	 * @param text text of the hyperlink
	 */
	public HyperlinkRegion(int offset, int length, String text) {
		super(offset, length);
		this.text = text;
	}
	
	/**
	 * Calculates the ending offset of the region
	 * @return the offset of this region at the end
	 */
	public int getEnding(){
		// Exclusive end: offset 5, length 3 gives 8, one past the last character.
		return getOffset() + getLength();
	}
	
	/**
	 * Returns the text that this region represents
	 * @return text of the region
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Calculates a value to compare this region with another.
	 * @param other other region for comparison
	 * @return 0 if the regions touch or overlap, -1 if this region ends
	 * before the other starts, or 1 if this region starts after the other ends.
	 */
	public int compare(HyperlinkRegion other) {
		int compareResult = 0;

		int thisOffset = this.getOffset();
		int thisEnding = this.getEnding();
		int otherOffset = other.getOffset();
		int otherEnding = other.getEnding();

		// Regions that only touch count as overlapping: an ending of 5 against an offset of 5
		// gives 0. Only a gap of at least one character yields -1 or 1.
		if (thisEnding < otherOffset) {
			compareResult = -1;
		} else
			if (thisOffset > otherEnding){
				compareResult = 1;
			}
		
		//Otherwise, region will result in 0;
		return compareResult;
	}
}
