/*
 * Maps the fully qualified name of each service interface to an array of fully qualified names of
 * the classes registered for it, all held as plain strings. The static initializer fills the map
 * once, when the class is first initialized. Each value array has at least one entry, and exactly
 * two keys carry more than one. Because the names are only strings, nothing here loads or checks
 * the classes; code that reads the map must resolve them itself, and a renamed class is not caught
 * by the compiler.
 */
package com.bytedance.ttgame.library.module_manager.servicemap;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves only as a holder. It declares no instance state, and the private constructor stops it
 * from being instantiated.
 */
public class __GSDKServiceMap__ {
  /**
   * The map is public, static and a plain HashMap, so any code can read or change it. A lookup
   * matches only a key spelled exactly as the interface's full name, and get returns null for any
   * name not listed. Iteration follows hashing, not the order of the puts below.
   */
  public static final Map<String, String[]> serviceMap = new HashMap<String, String[]>();
  static {serviceMap.put("com.bytedance.ttgame.module.account.link.ILinkService",new String[]{"com.bytedance.ttgame.module.account.link.Proxy__LinkService"});
    serviceMap.put("com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService",new String[]{"com.bytedance.ttgame.module.gna.Proxy__GameNetNetDiagnosisService"});
    // Each registered class here and below has a simple name beginning with Proxy__ followed by a
    // name close to the interface's, as in Proxy__CDKeyService for ICDKeyService.
    serviceMap.put("com.bytedance.ttgame.module.cdkey.api.ICDKeyService",new String[]{"com.bytedance.ttgame.module.cdkey.Proxy__CDKeyService"});
    // This key gets three class names in one array, kept in the order written. The array is the
    // only place this map preserves order, since the map itself is unordered. All three classes
    // sit in sibling packages under the same account platform package.
    serviceMap.put("com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",new String[]{"com.bytedance.ttgame.sdk.module.account.platform.onekey.Proxy__OnekeyAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.taptap.Proxy__TaptapAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.douyin.Proxy__DouyinAuthorizeService"});
    serviceMap.put("com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService",new String[]{"com.bytedance.ttgame.module.netdiagnose.Proxy__NetDiagnoseService"});
    serviceMap.put("com.bytedance.ttgame.module.share.ITapTapShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__TapTapShareService"});
    serviceMap.put("com.bytedance.ttgame.module.crash.api.ICrashService",new String[]{"com.bytedance.ttgame.module.crash.Proxy__CrashService"});
    serviceMap.put("com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",new String[]{"com.bytedance.ttgame.sdk.module.account.Proxy__TTAccountService"});
    serviceMap.put("com.bytedance.ttgame.module.abtest.api.IABTestService",new String[]{"com.bytedance.ttgame.module.abtest.impl.Proxy__ABTestService"});
    serviceMap.put("com.bytedance.ttgame.module.share.IQQShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__QQShareService"});
    serviceMap.put("com.bytedance.ttgame.module.gna.api.INetMpaService",new String[]{"com.bytedance.ttgame.module.gna.Proxy__NetMpaService"});
    serviceMap.put("com.bytedance.ttgame.module.share.api.ISystemShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__SystemShareService"});
    serviceMap.put("com.bytedance.ttgame.main.internal.net.INetworkCommonParam",new String[]{"com.bytedance.ttgame.main.internal.net.Proxy__NetworkCommonParam"});
    serviceMap.put("com.bytedance.ttgame.module.monitor.api.IMonitorService",new String[]{"com.bytedance.ttgame.module.monitor.impl.Proxy__MonitorService"});
    serviceMap.put("com.bytedance.ttgame.main.internal.IMainInternalService",new String[]{"com.bytedance.ttgame.main.internal.Proxy__MainInternalService"});
    serviceMap.put("com.bytedance.ttgame.module.gna.api.INetMnaService",new String[]{"com.bytedance.ttgame.module.gna.Proxy__NetMnaService"});
    serviceMap.put("com.bytedance.ttgame.module.rn.api.IRNEngineService",new String[]{"com.bytedance.ttgame.module.rn.Proxy__RNEngineService"});
    // IPayService further down is a separate key in the same api package. Each of the two maps to
    // its own single class in the pay module package.
    serviceMap.put("com.bytedance.ttgame.module.pay.api.ITTPayService",new String[]{"com.bytedance.ttgame.module.pay.Proxy__TTPayService"});
    serviceMap.put("com.bytedance.ttgame.module.deeplink.api.IDeeplinkService",new String[]{"com.bytedance.ttgame.module.deeplink.Proxy__DeeplinkService"});
    serviceMap.put("com.bytedance.ttgame.module.webview.api.IWebViewService",new String[]{"com.bytedance.ttgame.module.webview.Proxy__WebViewService"});
    // The key and value sit in different package trees: the interface is under main.internal while
    // the class is under core. Moving either one means editing only its own string here.
    serviceMap.put("com.bytedance.ttgame.main.internal.applog.IAppLogService",new String[]{"com.bytedance.ttgame.core.applog.Proxy__ApplogService"});
    serviceMap.put("com.bytedance.ttgame.module.database.api.ILuffySettingsService",new String[]{"com.bytedance.ttgame.module.database.impl.Proxy__LuffySettingsService"});
    serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService",new String[]{"com.bytedance.ttgame.channel.cloudgame.Proxy__TTCloudGameService"});
    serviceMap.put("com.bytedance.ttgame.module.share.IWBShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__WBShareService"});
    // This interface name has no leading I, unlike most keys here. The map takes it as it stands,
    // and the string must still match the interface's full name exactly.
    serviceMap.put("com.bytedance.ttgame.main.internal.net.TTHttpApi",new String[]{"com.bytedance.ttgame.core.net.Proxy__TTHttpApiImpl"});
    serviceMap.put("com.bytedance.ttgame.main.internal.net.IRetrofitService",new String[]{"com.bytedance.ttgame.core.net.Proxy__RetrofitService"});
    serviceMap.put("com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",new String[]{"com.bytedance.ttgame.module.compliance.impl.protocol.Proxy__ProtocolService"});
    // This key and the IAccountErrorHandleService key further down are distinct interfaces in
    // different packages, each with its own single registered class.
    serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService",new String[]{"com.bytedance.ttgame.sdk.module.account.utils.Proxy__TTAccountErrorHandleService"});
    serviceMap.put("com.bytedance.ttgame.module.rating.api.IRatingService",new String[]{"com.bytedance.ttgame.module.rating.Proxy__RatingService"});
    serviceMap.put("com.bytedance.ttgame.rocketapi.usercenter.IUserCenterService",new String[]{"com.bytedance.ttgame.module.usercenter.Proxy__UserCenterService"});
    serviceMap.put("com.bytedance.ttgame.module.gna.api.INetExperienceService",new String[]{"com.bytedance.ttgame.module.gna.Proxy__NetExperienceService"});
    serviceMap.put("com.bytedance.ttgame.module.gpm.api.IGPMService",new String[]{"com.bytedance.ttgame.module.gpm.Proxy__GPMService"});
    serviceMap.put("com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer",new String[]{"com.bytedance.ttgame.module.account.Proxy__AccountAppLogTransfer"});
    // These two class names share the same simple name and differ only by package. Any code
    // resolving them must use the full names, since the simple name alone cannot tell them apart.
    serviceMap.put("com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",new String[]{"com.bytedance.ttgame.module.osdk.impl.unionaccount.Proxy__OsdkCloudGameServiceImpl","com.bytedance.ttgame.module.osdk.impl.cloudgame.Proxy__OsdkCloudGameServiceImpl"});
    serviceMap.put("com.bytedance.ttgame.main.module.log.api.ILogService",new String[]{"com.bytedance.ttgame.module.log.impl.Proxy__LogService"});
    serviceMap.put("com.bytedance.ttgame.module.pay.api.IPayService",new String[]{"com.bytedance.ttgame.module.pay.Proxy__PayService"});
    serviceMap.put("com.bytedance.ttgame.module.compliance.api.antiaddiction.IAntiAddictionService",new String[]{"com.bytedance.ttgame.module.compliance.impl.antiaddiction.Proxy__AntiAddictionService"});
    serviceMap.put("com.bytedance.ttgame.module.thanos.api.IThanosService",new String[]{"com.bytedance.ttgame.module.thanos.impl.Proxy__ThanosService"});
    serviceMap.put("com.bytedance.ttgame.module.share.IDYShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__DYShareService"});
    // This is one of several keys under main.internal whose registered class lives under a core
    // package; the same pattern appears for the lifecycle, log, net and sdkmonitor entries.
    serviceMap.put("com.bytedance.ttgame.main.internal.cache.ICacheService",new String[]{"com.bytedance.ttgame.core.cache.Proxy__CacheService"});
    serviceMap.put("com.bytedance.ttgame.module.location.api.ILocationService",new String[]{"com.bytedance.ttgame.module.location.impl.Proxy__LocationService"});
    serviceMap.put("com.bytedance.ttgame.module.upgrade.api.IUpgradeService",new String[]{"com.bytedance.ttgame.module.upgrade.Proxy__UpgradeService"});
    serviceMap.put("com.bytedance.ttgame.module.account.api.IAccountErrorHandleService",new String[]{"com.bytedance.ttgame.module.account.channel.toutiao.Proxy__AccountErrorHandleService"});
    serviceMap.put("com.bytedance.ttgame.main.internal.log.IGLogService",new String[]{"com.bytedance.ttgame.core.log.Proxy__GLogService"});
    serviceMap.put("com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService",new String[]{"com.bytedance.ttgame.module.compliance.impl.privacy.Proxy__PrivacyService"});
    serviceMap.put("com.bytedance.ttgame.module.loccom.api.ILocationCommonService",new String[]{"com.bytedance.ttgame.module.loccom.impl.Proxy__LocationCommonService"});
    serviceMap.put("com.bytedance.ttgame.module.gna.api.IGnaClient",new String[]{"com.bytedance.ttgame.module.gna.Proxy__GnaClient"});
    serviceMap.put("com.bytedance.ttgame.module.gameprotect.api.ISecureService",new String[]{"com.bytedance.ttgame.module.gameprotect.impl.Proxy__SecureService"});
    serviceMap.put("com.bytedance.ttgame.module.notice.api.INoticeService",new String[]{"com.bytedance.ttgame.module.notice.Proxy__NoticeService"});
    serviceMap.put("com.bytedance.ttgame.module.push.api.IPushService",new String[]{"com.bytedance.ttgame.module.push.Proxy__PushService"});
    serviceMap.put("com.bytedance.ttgame.module.rn.api.IGumihoEngineService",new String[]{"com.bytedance.ttgame.module.rn.Proxy__GumihoEngineService"});
    // IShareService and ISystemShareService are under share.api, while the other share interfaces
    // are directly under the share package. All of their registered classes live in the share
    // package itself.
    serviceMap.put("com.bytedance.ttgame.module.share.api.IShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__ShareService"});
    serviceMap.put("com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService",new String[]{"com.bytedance.ttgame.core.lifecycle.Proxy__LifecycleService"});
    serviceMap.put("com.bytedance.ttgame.module.osdk.api.IOSDKCommonService",new String[]{"com.bytedance.ttgame.module.osdk.impl.common.Proxy__OsdkCommonServiceImpl"});
    serviceMap.put("com.bytedance.ttgame.main.event.IEventService",new String[]{"com.bytedance.ttgame.core.event.Proxy__EventService"});
    serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService",new String[]{"com.bytedance.ttgame.channel.cloudgame.Proxy__TTCloudGamePayService"});
    serviceMap.put("com.bytedance.ttgame.rocketapi.account.IAccountService",new String[]{"com.bytedance.ttgame.module.account.Proxy__AccountService"});
    serviceMap.put("com.bytedance.ttgame.module.cloud.api.ICloudService",new String[]{"com.bytedance.ttgame.module.cloud.Proxy__CloudService"});
    serviceMap.put("com.bytedance.ttgame.module.database.api.IFusionUserInfoService",new String[]{"com.bytedance.ttgame.module.database.impl.Proxy__FusionUserInfoService"});
    // The database service class is registered in the database package, while the user info,
    // fusion user info and settings classes from the same api package are registered under
    // database.impl.
    serviceMap.put("com.bytedance.ttgame.module.database.api.IDatabaseService",new String[]{"com.bytedance.ttgame.module.database.Proxy__DatabaseService"});
    serviceMap.put("com.bytedance.ttgame.module.database.api.IUserInfoService",new String[]{"com.bytedance.ttgame.module.database.impl.Proxy__UserInfoService"});
    serviceMap.put("com.bytedance.ttgame.module.compliance.api.permission.IPermissionService",new String[]{"com.bytedance.ttgame.module.compliance.impl.permission.Proxy__PermissionService"});
    serviceMap.put("com.bytedance.ttgame.module.godzilla.api.IGodzillaService",new String[]{"com.bytedance.ttgame.module.godzilla.impl.Proxy__GodzillaService"});
    serviceMap.put("com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService",new String[]{"com.bytedance.ttgame.core.sdkmonitor.Proxy__SdkMonitorLogService"});
    serviceMap.put("com.bytedance.ttgame.module.dynamic.api.IDynamicService",new String[]{"com.bytedance.ttgame.module.dynamic.Proxy__DynamicService"});
    // This entry and the IRocketCnApi entry below map two interfaces to two different classes in
    // the same channel package.
    serviceMap.put("com.bytedance.ttgame.rocketapi.IRocketCnMiniApi",new String[]{"com.bytedance.ttgame.channel.Proxy__RocketCnMiniChannel"});
    serviceMap.put("com.bytedance.ttgame.main.internal.INetService",new String[]{"com.bytedance.ttgame.core.net.Proxy__NetService"});
    serviceMap.put("com.bytedance.ttgame.module.gameinfo.api.IGameInfoService",new String[]{"com.bytedance.ttgame.module.gameinfo.Proxy__GameInfoService"});
    serviceMap.put("com.bytedance.ttgame.main.internal.IGameSdkConfigService",new String[]{"com.bytedance.ttgame.core.gamesdkconfig.Proxy__GameSdkConfigService"});
    serviceMap.put("com.bytedance.ttgame.module.compliance.api.realname.IRealNameService",new String[]{"com.bytedance.ttgame.module.compliance.impl.realname.Proxy__RealNameService"});
    serviceMap.put("com.bytedance.ttgame.module.agreement.api.IAgreementService",new String[]{"com.bytedance.ttgame.module.agreement.Proxy__AgreementService"});
    serviceMap.put("com.bytedance.ttgame.module.geas.api.IGeasService",new String[]{"com.bytedance.ttgame.module.geas.Proxy__GeasService"});
    serviceMap.put("com.bytedance.ttgame.module.fileupload.api.IFileUploadService",new String[]{"com.bytedance.ttgame.module.fileupload.impl.Proxy__FileUploadService"});
    serviceMap.put("com.bytedance.ttgame.rocketapi.IRocketCnApi",new String[]{"com.bytedance.ttgame.channel.Proxy__BaseCnChannel"});
    serviceMap.put("com.bytedance.ttgame.module.osdk.api.IOSDKDataLinkService",new String[]{"com.bytedance.ttgame.module.osdk.impl.datalink.Proxy__OSDKDataLinkServiceImpl"});
    serviceMap.put("com.bytedance.ttgame.module.share.IWXShareService",new String[]{"com.bytedance.ttgame.module.share.Proxy__WXShareService"});
    serviceMap.put("com.bytedance.ttgame.module.account.passport.IBdTuringService",new String[]{"com.bytedance.ttgame.module.account.passport.Proxy__BdTruingImpl"});
    serviceMap.put("com.bytedance.ttgame.module.osdk.api.IOSDKDouLinkService",new String[]{"com.bytedance.ttgame.module.osdk.impl.doulink.Proxy__OSDKDouLinkServiceImpl"});
    // This is the last entry. Class initialization runs this whole block before another class can
    // read serviceMap, so readers see every entry above.
    serviceMap.put("com.bytedance.ttgame.main.internal.ICoreInternalService",new String[]{"com.bytedance.ttgame.core.coreservice.Proxy__CoreInternalService"});
  }

  /**
   * Being private, the constructor leaves the static serviceMap field as the only way to use this
   * class.
   */
  private __GSDKServiceMap__() {
  }
}
