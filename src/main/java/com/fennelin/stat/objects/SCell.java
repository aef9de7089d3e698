package com.fennelin.stat.objects;

/**
 * 基站定位信息，小区编码
 */
public class SCell {
    /**
     * Plain holder; every field stays 0 until set.
     */
    public int MCCMNC; //Mobile Country Code和Mobile Network Code的组合码 <帮助>[optinal]
    public int MCC; //Mobile Country Code,如460   [必须]
    public int MNC; //Mobile Network Code,如00  [必须]
    public int LAC; //Location Area Code地区编码，如A001  [必须]
    public int CID; //Cell Identifiery小区编码，如BEEF  [必须]
}
