package com.elnetec.frameworks.hostservices.common.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

/**
 * Memory utility methods
 */
public final class MemoryUtils {

  private MemoryUtils() {
  }

  public static void logMemoryStats(HostServicesLogger logger, String msg) {
    // Stats are gathered only when debug is enabled, yet they are written at info level.
    if (logger.isDebugEnabled()) {    
      Runtime runtime = Runtime.getRuntime();
      // Each figure is truncated to whole megabytes on its own, so usedMem comes from rounded
      // values and can be off by 1 MB.
      long totalMem = runtime.totalMemory() / HostServicesCommonConstants.MB;
      long freeMem = runtime.freeMemory() / HostServicesCommonConstants.MB;
      long usedMem = totalMem - freeMem;
      long maxMem = runtime.maxMemory() / HostServicesCommonConstants.MB;
      logger.info(String.format("%s - TotalMem(%,4d mb), UsedMem(%,4d mb), FreeMem(%,4d mb), MaxMem(%,4d mb)",
                                  msg, totalMem, usedMem, freeMem, maxMem));
    }
  }
  
  /**
   * Calculate the number of MB given a number of tracks or cylinders on a 3390 device.
   * 
   * @param quantity
   *            Number of tracks or cyls
   * @param spaceUnits
   *            TRKS or CYLS; any other unit yields 0
   * @return Computed number of megabytes
   */
  public static long calculateMegabytes(long quantity, String spaceUnits) {
    long requestedSize = 0L;
    // One 3390 track holds two 27998-byte blocks, which is 55996 bytes. A single track gives 55996
    // / 1048576 = 0 MB after integer division.

    // Matching is case-sensitive, so "trks" falls to the default and yields 0. A null unit throws
    // NullPointerException from the switch.
    switch (spaceUnits) {
      case HostServicesCommonConstants.TRKS:  
        requestedSize = quantity * HostServicesCommonConstants.BYTES_PER_TRACK / HostServicesCommonConstants.MB;
        break;
      case HostServicesCommonConstants.CYLS:      
        // A cylinder is 15 tracks. For example, 100 CYLS gives 100 * 55996 * 15 = 83994000 bytes,
        // which truncates to 80 MB.
        requestedSize = (quantity * HostServicesCommonConstants.BYTES_PER_TRACK * HostServicesCommonConstants.TRACKS_PER_CYL) / HostServicesCommonConstants.MB;
        break;
      default:
    }
    
    return requestedSize;    
  }
}
