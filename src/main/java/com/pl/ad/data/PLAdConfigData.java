/*
 * Describes one remote placement by id, ad type and index, with its on/off status, show cap and
 * timing limits.
 */
package com.pl.ad.data;

import com.pl.model.PLModelBase;

/**
 * Remote placement config. Times are in seconds; Status 0 closes the placement and a Total of
 * 9999 means unlimited.
 */
public class PLAdConfigData extends PLModelBase {
    public String CpPlaceId;
    public int AdType;
    public int AdIdx;
    public int Status;
    public int Total;
    public int ProtectionTime;
    public int CdTime;
}
