/*
 * Holds int handles for two XML resources, and it cannot be instantiated.
 */
package com.dalmedex.help_scout;

public final class R$xml {
  public static final int hs_beacon_file_paths = 0x7f120000;

  public static final int hs_beacon_searchable = 0x7f120001;

  private R$xml() {
  }
}
