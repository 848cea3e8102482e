/*
 * Maps distribution channels to encoded key literals, and getKey decodes a constant's literal
 * through the registry each time it is called.
 */
package app.constants;

import lc.ServiceRegistry;

public enum ChannelKey {
    C9APP("77a031531c3b5cbf58aa81ea572dc7d9"),
    GP("96aab82413c8a8c60192708c49726af8"),
    /**
     * MiGP and GP_MI hold the identical literal, so valueOf still tells them apart by name, but
     * their getKey results come from decoding the same input.
     */
    MiGP("7fac2a5257f9c8c447e4e724fed4e232"),
    GP_MI("7fac2a5257f9c8c447e4e724fed4e232"),
    GP_LITE("dbf08e7b2dfc90ec135f6f830e8b7b32"),
    GP_TP("8f3ab9976563ddccbb65681e0ffd55ec"),
    GP_ADMOB("a288b2863cc015387d7d15caf70ec965"),
    GP_MAX("867fc8a6359daedfbe40bac0dc1166f7"),
    OPPO("b72ffc4ae4bee2503735a0f684aa4f70"),
    OPPO_INDIA("7a7331c972df723581a36e2a4df8d5a0"),
    CHANNEL_MI("a4b7e1d7a30aa7bed4f8b92361b2a1a1"),
    MI_NEW("7c23e4dece3d11e61dac79f8e3cb2cd1"),
    MI_AndroidGo("dacfa6d8b543d3cddf75643c40b3fa78"),
    MiStore("1d04eeb1701abc177aef5be9f6cb251c"),
    SANSUNG("d4e64a4934abe0c980faec3db98aee17"),
    HUAWEI("aa0a70567814ac75a1f474ddce13a661"),
    IRONSOURCE("e0f5ae6fd5f2c6bda9b0b2dd01879038"),
    TapTap("00ddd035f74d732dd4cc80e87c510e69"),
    BI_HP("5393a6d4ef0d9e869d58438e58d1c3cf"),
    BI_MI("316ecfe950381554206d96ec2053d33f"),
    TCL_MAX("b05a12b7b1fa7af2e23d43690629d296"),
    TCLPad("a53aa0111fd2b262150dd56b9d77f5c4"),
    WhitePackage("ff898ef883eeba84375b1e60716b9c87")

    ;

    private final String key;

    ChannelKey(String key){
        this.key = key;
    }

    public String getKey() {
        // The constructor only stores the literal, so the constants can exist before the registry
        // is ready. Decoding happens here, is not cached, and needs the registry usable on every
        // call.
        return ServiceRegistry.getModules().decode(key);
    }
}
