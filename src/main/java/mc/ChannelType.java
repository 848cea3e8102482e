/*
 * Keys for ModuleRegistry's channel bus, which keeps at most one listener and one action string
 * per constant.
 */
package mc;

/**
 * Channels that modules listen on and events are sent through.
 */
public enum ChannelType {
    BytePlusEvent,
    CocosActivity,
    DataTower,
    FirebaseEvent,
    GPGames,
    GameAnalytics,
    GooglePlayCore,
    LocalNotification,
    OppoTrackMgr,
    PLFBCrashlytics,
    PLFBPerformance,
    ShuShuEvent,
    StarFavorSplash,
    TalkingData
}
