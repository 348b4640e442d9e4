package com.zentafen.lan_sharing;

/**
 * Ids of the layout variables, in name order; 0 stands for all of them.
 */
public class BR {
  /**
   * These ids index BR_NAMES in DataBinderMapperImpl, so keep the two in step.
   */
  public static final int _all = 0;

  public static final int appInfo = 1;

  public static final int fileEntity = 2;

  public static final int m = 3;

  public static final int serverData = 4;

  public static final int user = 5;
}
