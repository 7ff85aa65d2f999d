/*
 * Lists the tracked player statistics; each name is also a playerdata column.
 */
package de.pelverix.stats;

public enum StatType
{
  KILLS, WINS, PLAYED, POINTS, DEATHS, CHESTS_OPENED, JOINED;
}
