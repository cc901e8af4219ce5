package com.elnetec.frameworks.hostservices.hostexplorer.utils;

/**
 * Matches dot-separated dataset names against masks: "**" spans whole segments, and '*' spans
 * characters within one segment.
 */
public class MatchMVSDatasetMask
{
	/**
	 * Match an MVS dataset mask.
	 * 
	 * @param patterns the dot separated mask
	 * @param files the dot separated dataset name
	 * @return True if the data file meets the mask pattern.  False otherwise.
	 */
	public  boolean    match (String patterns, String files)
	{
	   boolean     status = false;
	   boolean     matchStatus = false;
	   String[]    pattern = patterns.split("\\.");
	   String[]    file = files.split("\\.");
	   int         pcnt = pattern.length;
	   int         fcnt = file.length;
	   int         z = 0;
	   int         i = 0;

	   for (i = 0; i < pcnt; i++)
	   {
	      // '**' matches any number of dataset name segments
	      if (pattern[i].equals ("**"))
	      {
	         i++;  // go to next pattern segment if any
	         if (i >= pcnt)
	         {    // nothing more to match
	            status = matchStatus;
	            break;
	         }
	         // compare segment against remaining dsn segments
	         matchStatus = false;
	         // After "**", the next pattern segment is consumed by the earliest remaining dataset
	         // segment it fits from which the rest of the mask can still match; the segments
	         // skipped over belong to "**".
	         while (z < fcnt && matchStatus == false)
	         {
	            if (i < pcnt)
	            {
	               matchStatus = MatchMVSDatasetMask.matchSegment (pattern[i], file[z])
	                  && matchRest (pattern, i + 1, file, z + 1);
	               z++;
	            } else
	            {
	               matchStatus = true;
	               z = fcnt;   // terminate loop
	            }
	         }
	         if (z == fcnt || i >= pcnt)
	         {
	            status = matchStatus;
	            // the dataset segments are used up: pattern segments left over must all be "**"
	            for (int k = i + 1; k < pcnt && status; k++)
	            {
	               status = pattern[k].equals ("**");
	            }
	            break;
	         }
	      } else
	      {                    // file segment required
	         if (z >= fcnt)
	         {
	            status = false;
	            break;         // no file segment available
	         }
	         matchStatus = MatchMVSDatasetMask.matchSegment (pattern[i], file[z]);
	         if (matchStatus == false)
	         {
	            status = matchStatus;     // no match possible
	            break;
	         }
	         z++;              // advance to next file segment
	      }
	   }
	   // All pattern segments were consumed with a match, and so were the dataset segments
	   // unless the mask has no wildcard: such a mask also matches the names under it
	   if (matchStatus != false  &&  i == pcnt  &&  (z == fcnt || patterns.indexOf ('*') < 0))
	   {
	      status = true;
	   }
	   return status;
	}

	private static boolean matchRest (String[] pattern, int i, String[] file, int z)
	{
	   if (i == pattern.length)
	   {
	      return z == file.length;
	   }
	   if (pattern[i].equals ("**"))
	   {
	      return matchRest (pattern, i + 1, file, z)
	         || (z < file.length && matchRest (pattern, i, file, z + 1));
	   }
	   return z < file.length && matchSegment (pattern[i], file[z])
	      && matchRest (pattern, i + 1, file, z + 1);
	}

    /**
     * prior[j] means the data read so far can end just before mask char j. Only '*' is a wildcard.
     */
    public static boolean matchSegment (String mask, String data)
    {
        // Pad the data and mask with a NUL terminator,
        //  which is useful when the final char is a wildcard in the mask.
        data += (char)0;
        // Both strings end in NUL, so curr[pidx] holds only when data and mask finish together:
        // "A*" matches "AB".
        mask += (char)0;

        int pidx = mask.length ();

        boolean prior [] = new boolean [pidx + 1];
        boolean curr [] = new boolean [pidx + 1];

        prior [0] = true;

        for (int i = 0; i < data.length (); i++)
        {
            char c = data.charAt (i);
            curr = new boolean [pidx + 1];

            for (int j = 0; j < pidx; j++)
            {
                char p = mask.charAt (j);

                if (prior[j] && (p == '*'))
                {
                    // Setting prior[j + 1] mid-pass lets '*' match nothing, since the next j reads
                    // it.
                    prior[j + 1] = true;
                }
                if (prior[j] && (p == c))
                {
                    curr[j + 1] = true;
                }
                if (prior[j] && (p == '*'))
                {
                    curr[j] = true;
                }
                if (prior[j] && (p == '*'))
                {
                    curr[j + 1] = true;
                }
            }
            prior = curr;
        }
        return curr[pidx];
    }

}
