/*
 * Holds the base URL of each backend service as public static fields that other code reads when
 * building requests, and in debug mode reroutes them to other environments. setDebugMode(true)
 * must run first: it sets the flag without which applyRunMode does nothing. applyRunMode reads an
 * integer mode from the DebugSp preferences and reassigns a mode-specific set of host fields. When
 * DYNetMockUtils reports mocking enabled, it then overwrites single fields with mock URLs built
 * from per-service preference values. All state is shared through the static fields, so a value
 * read before applyRunMode returns is the pre-switch one.
 */
package com.evmeto.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * All members are static and are used through the class itself.
 */
public class DYHostAPI {
    /**
     * Passed to each PatchProxy.proxy call in this class; when a call reports isSupport, the
     * method returns before running its own body.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Codes stored under run_mode in DebugSp and matched by applyRunMode's switch; modeDefault,
     * modeCustom and any unlisted code change no host in the switch, though mock overrides still
     * run afterwards.
     */
    public static final int modeDefault = 0;
    public static final int modeDev = 1;
    public static final int modeLive = 2;
    public static final int modeStaging = 3;
    public static final int modeTest = 4;
    public static final int modeOcean = 5;
    public static final int modeCustom = 6;

    /**
     * Non-final host fields start at their production values and are the ones applyRunMode may
     * overwrite; final fields are only read as replacement values. Code that copied a host string
     * before applyRunMode ran keeps the old string.
     */
    public static String wwwHost = "https://www.video.example";
    public static final String testWwwHost = "http://www.test.internal.example";
    public static final String devWwwHost = "https://www.dev.internal.example";
    public static String staOpHost = "https://sta-op.cdn.example";
    public static final String staOpTestHost = "https://sta-op-test.cdn.example";

    public static String kefuHost = "https://kefu.video.example";
    public static final String icsHost = "http://ics.internal.example";
    public static final String icsLiveHost = "http://icslive.internal.example";
    public static String dotHost = "https://dot.cdn.example";
    public static String dotDebugHost = "http://10.1.100.15:8860";

    public static String apiV2Host = "https://apiv2.cdn.example";
    public static String mobileDevHost = "https://mobiledev.internal.example";
    public static final String mobileDevHttpHost = "http://mobiledev.internal.example";
    public static String mobileLiveHost = "https://mobilelive.internal.example";
    public static final String mobileLiveHttpHost = "http://mobilelive.internal.example";
    public static String mobileTrunkHost = "https://mobiletrunk.internal.example";
    public static final String mobileTrunkHttpHost = "http://mobiletrunk.internal.example";

    public static final String giftDevHttpHost = "http://wsd-gift-core-front-java.dev.internal.example";
    public static final String giftPreHttpHost = "http://wsd-gift-core-front-java.pre.internal.example";
    public static final String giftLiveHttpHost = "http://wsd-gift-core-front-java.live.internal.example";
    public static String giftHost = "https://gift.cdn.example";


    public static String venusLiveHost = "https://gvenuslive.internal.example";
    public static String gvenusHost = "https://gvenus.internal.example";
    public static String gvenusDevHost = "https://gvenusdev.internal.example";
    public static String venusHost = "https://venus.voice.example/";

    public static final String testApiUrl = "http://www.test.internal.example/api/v1";
    public static final String trunkApiUrl = "https://www.internal.example/api/v1";
    public static final String trunkWwwHost = "https://www.internal.example";
    public static final String liveApiUrl = "https://live.internal.example/api/v1";
    public static final String liveHost = "https://live.internal.example";
    public static final String devApiUrl = "https://www.dev.internal.example/api/v1";

    public static final String webconfHost = "https://webconf.internal.example";
    public static final String webconfTrunkHost = "https://webconftrunk.internal.example";
    public static final String webconfLiveHost = "https://webconflive.internal.example";

    public static final String passportDevHost = "https://passportdev.internal.example";
    public static final String passportLiveHost = "https://passportlive.internal.example";
    public static final String passportTrunkHost = "https://passport.internal.example";

    public static final String yumallFrontLiveHost = "https://yumall-front-live.internal.example";
    public static final String gouTrunkHost = "https://gou.internal.example";

    public static final String fmLiveRadioShowUrl = "https://fm-front-live.internal.example/radio/show/";
    public static final String fmTrunkRadioShowUrl = "https://fm-front-trunk.internal.example/radio/show/";
    public static final String fmDevRadioShowUrl = "https://fm-front-dev.internal.example/radio/show/";

    public static final String fmLiveRadioUrl = "https://fm-front-live.internal.example/radio/";
    public static final String fmTrunkRadioUrl = "https://fm-front-trunk.internal.example/radio/";
    public static final String fmDevRadioUrl = "https://fm-front-dev.internal.example/radio/";

    public static String fmRadioShowHost = "https://fm.video.example/radio/show/";
    public static String fmRadioHost = "https://fm.video.example/radio/";

    public static String oauthHost = "https://passport.video.example";
    public static String passportLiveOauthHost = "https://passportlive.internal.example";
    public static String passportDevOauthHost = "https://passportdev.internal.example";
    public static String passportTrunkOauthHost = "https://passport.internal.example";

    public static String dotServerHost = "https://dotserver.tracker.example/fish3/app";

    public static String bdPointHost = "http://bd-point-sharkdot-java.ocean.internal.example/fish3/app";
    public static String dotCollectBlackListHost = "http://dotcollect.internal.example:6990/black/list";
    public static String pointBlackListHost = "https://pointblack.cdn.example/black/list";
    public static String dotCollectDebugHost = "http://dotcollect.internal.example:6677/fish3/app";

    public static String dotabAppHost = "https://dotab.cdn.example/fish3/app";

    public static String wwwProdHost = "https://www.video.example";

    public static String gouHost = "https://gou.video.example";
    public static String mconfProdHost = "https://mconf.cdn.example";

    public static String passportHost = "https://passport.video.example";

    public static String wwwApiHost = "https://www.video.example/api/v1";
    public static String capiHost = "https://capi.cdn.example";
    public static String capiApiHost = "https://capi.cdn.example/api/v1";

    public static String h5BuilderHost = "https://h5-builder.cdn.example";
    public static String h5BuilderDevHost = "https://h5-builder-dev.internal.example";
    public static String h5BuilderTrunkHost = "https://h5-builder.internal.example";

    /**
     * Takes the reference mconfProdHost holds at class initialization; later assignments to
     * mconfProdHost do not change mconfHost, which is why the staging, live and dev cases assign
     * both fields.
     */
    public static String mconfHost = mconfProdHost;

    public static final String mapiDevelopHost = "https://mapi.develop.internal.example";
    public static final String mapiStagingHost = "https://mapi.staging.internal.example";
    public static String yubaMapiHost = "https://mapi-yuba.video.example";


    public static String mobileLiveWebHost = "http://mlive.internal.example";
    public static String mobileTrunkWebHost = "http://m.internal.example";
    public static String mobileWebHost = "https://m.video.example";
    public static String mobileApiHost = "https://apiv2.cdn.example";
    public static String html5VodDevHost = "https://html5voddev.internal.example";
    public static String html5VodLiveHost = "https://html5vodlive.internal.example";
    public static String h5BuilderDevAltHost = "https://h5-builder-dev.internal.example";
    public static String audioSocialDevHost = "https://audiosocialdev.internal.example";
    public static String audioSocialTrunkHost = "http://audiosocialtrunk.internal.example";
    public static String audioSocialDevHttpHost = "http://audiosocialdev.internal.example";
    public static String audioSocialHost = "https://audiosocial.cdn.example";

    /**
     * Starting name for the ocean mode; that case overwrites it with the php_name preference and
     * keeps it for later calls, so when the key is missing the fallback is the last name read, not
     * this literal.
     */
    public static String phpName = "ldb";
    /**
     * Last mode read from DebugSp; getInt falls back to this current value, so a missing key keeps
     * the previous mode, which is modeDefault on first use.
     */
    public static int runMode = modeDefault;
    public static String mconfDevHost = "https://webconf.internal.example";
    public static String mconfTrunkHost = "https://webconftrunk.internal.example";
    public static String mconfLiveHost = "https://webconflive.internal.example";

    public static String appChannelId = "12";

    public static String fmFrontLiveHost = "https://fm-front-live.internal.example";
    public static String fmFrontTrunkHost = "https://fm-front-trunk.internal.example";
    public static String fmFrontDevHost = "https://fm-front-dev.internal.example";
    public static String fmFrontHost = "https://fmfront.cdn.example";
    public static String apiV3Host = "https://apiv3.cdn.example";

    public static String apiv3LiveHost = "https://mobilelive3.internal.example";
    public static String apiv3DevHost = "https://mobiledev3.internal.example";
    public static String apiv3TrunkHost = "https://mobiletrunk3.internal.example";

    public static String mobileOaLiveHost = "http://wsd-mobile-oa-gateway.live.internal.example";
    public static String mobileOaDevHost = "http://wsd-mobile-oa-gateway.dev.internal.example";
    public static String mobileOaPreHost = "http://wsd-mobile-oa-gateway.pre.internal.example";

    public static String moaHost = "https://moa.cdn.example";

    public static String towerHost = "https://tower.cdn.example";
    public static String towerLiveHost = "https://tower-live.internal.example";
    public static String towerDevHost = "https://tower-dev.internal.example";
    public static String towerTrunkHost = "https://tower.internal.example";

    public static String vmobileHost = "https://vmobile.video.example";
    public static String html5VodTrunkHost = "https://html5vodtrunk.internal.example";

    public static final String mpApiHost = "http://mpapi.internal.example";
    public static final String mpApiDevHost = "http://mpapi-dev.internal.example";
    public static final String mpApiLiveHost = "http://mpapi-live.internal.example";
    public static String openApiHost = "https://openapi.video.example";

    public static String ucpUrl = "https://ucp.cdn.example/ucp.do";
    public static String uactUrl = "https://uact.cdn.example/uact.do";
    public static final String uactOceanUrl = "http://uact.test.ocean.internal.example/uact.do";
    public static final String mapmApmCollectUrl = "http://mapm.ocean.internal.example/apmcollect.do";
    public static String mapmCollectHost = "https://mapm.cdn.example/mapm/collect";

    public static String dotDeliverHost = "http://dot.internal.example/deliver/";
    public static String dotCounterDeliverHost = "https://dotcounter.cdn.example/deliver/";
    public static String vodStreamUrl = "https://vdot.cdn.example/vodStream.do";
    public static String vodStreamDebugUrl = "http://10.1.100.13:7580/vodStream.do";
    public static String ucpDebugUrl = "http://10.1.100.16:8086/ucp.do";
    public static String ampDebugUrl = "http://10.1.100.16:6890/deliver/amp";
    public static String apmPerformUrl = "https://apm.cdn.example/deliver/perform";
    /**
     * Set to trunkPortCode in staging and livePortCode in ocean, live and dev; the test case
     * leaves it unchanged.
     */
    public static String portCode = "10088";

    public static String wsGatewayHost = "https://wsgateway.cdn.example";
    public static final String wsDebugHostA = "http://10.1.41.114:50275";
    public static final String wsDebugHostB = "http://10.1.51.133:50275";

    public static String rtbApiHost = "https://rtbapi.cdn.example";
    public static final String adxGatewayDevHost = "http://adx-gateway-dev.internal.example";
    public static final String adxGatewayLiveHost = "http://adx-gateway-live.internal.example";
    public static final String adxGatewayPreHost = "https://adx-gateway-pre.internal.example";


    public static String goldenPlayHost = "https://goldenplaym.video.example";
    public static final String goldenPlayDevHost = "http://goldenplaymdev.internal.example";
    public static final String goldenPlayTrunkHost = "http://goldenplaym.internal.example";

    public static final String devPortCode = "10088";
    public static final String livePortCode = "8002";
    public static final String trunkPortCode = "10086";

    public static String rankHost = "https://rank.cdn.example";
    public static String rankServerDevHost = "https://rank-server-dev.internal.example";
    public static String rankServerPreHost = "https://rank-server-pre.internal.example";
    public static String rankServerLiveHost = "https://rank-server-live.internal.example";

    public static String bjJapiHost = "https://bj-japi.cdn.example";
    public static String bjJapiDevHost = "http://bj-japidev.internal.example";
    public static String bjJapiTrunkHost = "http://bj-japitrunk.internal.example";
    public static String bjJapiDevHttpHost = "http://bj-japidev.internal.example";

    public static final String playClientTrunkHost = "https://playclient.internal.example";
    public static String playClientHost = "https://playclient.cdn.example";
    public static final String playClientDevHost = "https://playclient-dev.internal.example";
    public static final String playClientLiveHost = "https://playclient-live.internal.example";
    public static String playClientProdHost = "https://playclient.cdn.example";

    public static String apmConfigHost = "https://apmconfig.cdn.example";
    public static String apmConfigLiveHost = "http://apmconfig.live.internal.example";

    public static String luckyBoxApiHost = "https://luckyboxapi.cdn.example";
    public static String luckyBoxLiveHost = "https://luckyboxlive.internal.example";


    //DebugSp文件中对应的字段
    private static final String SP_KEY_RUN_MODE = "run_mode";
    /**
     * Read only by the ocean case to fill in phpName.
     */
    private static final String SP_KEY_PHP_NAME = "php_name";

    /**
     * Gate for applyRunMode, false until setDebugMode(true); until then hosts keep their
     * production values and mock overrides are not applied either.
     */
    public static boolean debugEnabled;

    /**
     * Records the flag and, only when it is true, reads run_mode from DebugSp and applies it.
     * Passing false closes the gate but does not restore hosts an earlier apply already replaced.
     * DYEnvConfig.application must be set before a true call, because the preferences are opened
     * through it.
     */
    public static void setDebugMode(boolean debugMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(debugMode ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "729b5c97", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        debugEnabled = debugMode;

        //指定运行环境设置，只会读取DebugSp中的配置
        if (debugMode) {
            SharedPreferences debugSp = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            runMode = debugSp.getInt(SP_KEY_RUN_MODE, runMode);
            // debugEnabled is assigned before this call because applyRunMode returns early while
            // the flag is false.
            applyRunMode();
        }
    }

    /**
     * Reroutes host fields for the stored mode and may be called again after run_mode changes.
     * Cases only assign, so a field the new case does not touch keeps whatever an earlier call
     * set, not its production literal, and modeDefault never restores defaults. Mock overrides are
     * applied last, so they win over the mode's values.
     */
    public static void applyRunMode() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ea50b4cf", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Returns before opening preferences or touching hosts unless setDebugMode(true) has run,
        // so neither the mode switch nor the mock step happens otherwise.
        if (!debugEnabled) {
            return;
        }
        final SharedPreferences debugSp = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
        // Reading again here lets a direct call pick up a run_mode written after setDebugMode; the
        // current runMode is the fallback when the key is absent.
        runMode = debugSp.getInt(SP_KEY_RUN_MODE, runMode);
        // Each of the five assigning cases sets capiApiHost, capiHost, wwwApiHost, wwwHost,
        // dotServerHost, dotCounterDeliverHost, ucpUrl, vodStreamUrl, mconfHost, dotHost,
        // mapmCollectHost, uactUrl, apmPerformUrl and luckyBoxApiHost, and copies
        // NetGlobalParams.netEnvironment into NetGlobalParams.retryLimit; the rest of each case's
        // list differs.
        switch (runMode) {
            // Sends www, api, passport, oauth, mconf, mobile, fm, tower, play client, h5 builder
            // and audio social to trunk-named hosts, and gift, moa, rtb and rank to pre-named
            // hosts.
            case modeStaging:
                NetGlobalParams.retryLimit = NetGlobalParams.netEnvironment;
                capiApiHost = trunkApiUrl;
                capiHost = trunkWwwHost;
                yubaMapiHost = mapiStagingHost;
                oauthHost = passportTrunkOauthHost;
                passportHost = passportTrunkHost;
                wwwApiHost = trunkApiUrl;
                wwwHost = trunkWwwHost;
                dotServerHost = bdPointHost;
                pointBlackListHost = dotCollectBlackListHost;
                dotCounterDeliverHost = dotDeliverHost;
                ucpUrl = ucpDebugUrl;
                vodStreamUrl = vodStreamDebugUrl;
                mconfProdHost = webconfTrunkHost;
                wsGatewayHost = wsDebugHostB;
                mconfHost = mconfTrunkHost;
                vmobileHost = html5VodTrunkHost;
                mobileApiHost = mobileTrunkHost;
                // apiV2Host gets the http form of the trunk mobile host, while mobileApiHost above
                // gets the https form.
                apiV2Host = mobileTrunkHttpHost;
                kefuHost = icsHost;
                apiV3Host = apiv3TrunkHost;
                wwwProdHost = trunkWwwHost;
                gouHost = gouTrunkHost;
                mobileWebHost = mobileTrunkWebHost;

                //礼物
                giftHost = giftPreHttpHost;

                mapmCollectHost = mapmApmCollectUrl;
                dotHost = dotDebugHost;

                uactUrl = uactOceanUrl;
                moaHost = mobileOaPreHost;

                goldenPlayHost = goldenPlayTrunkHost;

                portCode = trunkPortCode;

                fmFrontHost = fmFrontTrunkHost;
                fmRadioShowHost = fmTrunkRadioShowUrl;
                fmRadioHost = fmTrunkRadioUrl;

                staOpHost = staOpTestHost;

                openApiHost = mpApiHost;

                venusHost = gvenusHost;

                apmPerformUrl = ampDebugUrl;

                towerHost = towerTrunkHost;

                apmConfigHost = apmConfigLiveHost;

                rtbApiHost = adxGatewayPreHost;

                rankHost = rankServerPreHost;

                bjJapiHost = bjJapiTrunkHost;
                playClientHost = playClientTrunkHost;

                h5BuilderHost = h5BuilderTrunkHost;

                audioSocialHost = audioSocialTrunkHost;

                luckyBoxApiHost = luckyBoxLiveHost;
                break;
            // Moves only the www/capi pair and the fields shared by all cases; passport, oauth,
            // mobile, gift and the rest keep their production or previously applied values, and
            // mconfHost takes the live-named webconf host.
            case modeTest:
                NetGlobalParams.retryLimit = NetGlobalParams.netEnvironment;
                capiApiHost = testApiUrl;
                capiHost = testWwwHost;
                wwwApiHost = testApiUrl;
                wwwHost = testWwwHost;
                dotServerHost = bdPointHost;
                pointBlackListHost = pointBlackListHost;
                dotCounterDeliverHost = dotDeliverHost;
                ucpUrl = ucpDebugUrl;
                vodStreamUrl = vodStreamDebugUrl;
                mconfHost = mconfLiveHost;
                dotHost = dotDebugHost;

                mapmCollectHost = mapmApmCollectUrl;

                uactUrl = uactOceanUrl;

                apmPerformUrl = ampDebugUrl;

                luckyBoxApiHost = luckyBoxLiveHost;
                break;
            // Builds the www and capi hosts from the live templates using a configurable name,
            // sets the fields shared by all cases, and sets portCode to livePortCode.
            case modeOcean:
                NetGlobalParams.retryLimit = NetGlobalParams.netEnvironment;
                // phpName is updated inside this expression so the next three lines reuse the same
                // name. String.replace swaps every "live" substring: with phpName "ldb", a host
                // whose only "live" is its first label gets "ldb" as that label, and the api URL
                // keeps its /api/v1 path. An empty stored name removes "live" entirely.
                capiApiHost = liveApiUrl.replace("live", phpName = debugSp.getString(SP_KEY_PHP_NAME, phpName));
                capiHost = liveHost.replace("live", phpName);
                wwwApiHost = liveApiUrl.replace("live", phpName);
                wwwHost = liveHost.replace("live", phpName);
                dotServerHost = bdPointHost;
                pointBlackListHost = dotCollectBlackListHost;
                dotCounterDeliverHost = dotDeliverHost;
                ucpUrl = ucpDebugUrl;
                vodStreamUrl = vodStreamDebugUrl;
                mconfHost = mconfLiveHost;
                dotHost = dotDebugHost;

                mapmCollectHost = mapmApmCollectUrl;
                uactUrl = uactOceanUrl;
                apmPerformUrl = ampDebugUrl;

                portCode = livePortCode;
                luckyBoxApiHost = luckyBoxLiveHost;
                break;
            // Sends most fields to live-named hosts; yubaMapiHost, goldenPlayHost, bjJapiHost,
            // h5BuilderHost and audioSocialHost go to develop- or dev-named hosts instead. This is
            // the only case that changes dotabAppHost.
            case modeLive:
                NetGlobalParams.retryLimit = NetGlobalParams.netEnvironment;
                capiApiHost = liveApiUrl;
                capiHost = liveHost;
                yubaMapiHost = mapiDevelopHost;
                passportHost = passportLiveHost;
                wwwApiHost = liveApiUrl;
                wwwHost = liveHost;
                dotServerHost = bdPointHost;
                pointBlackListHost = dotCollectBlackListHost;
                dotCounterDeliverHost = dotDeliverHost;
                ucpUrl = ucpDebugUrl;
                vodStreamUrl = vodStreamDebugUrl;
                oauthHost = passportLiveOauthHost;
                mobileApiHost = mobileLiveHost;
                venusHost = venusLiveHost;
                vmobileHost = html5VodLiveHost;
                towerHost = towerLiveHost;
                wwwProdHost = liveHost;
                gouHost = yumallFrontLiveHost;
                mconfProdHost = webconfLiveHost;
                mconfHost = mconfLiveHost;
                dotHost = dotDebugHost;
                apmConfigHost = apmConfigLiveHost;
                uactUrl = uactOceanUrl;
                mobileWebHost = mobileLiveWebHost;

                mapmCollectHost = mapmApmCollectUrl;

                fmFrontHost = fmFrontLiveHost;
                fmRadioShowHost = fmLiveRadioShowUrl;
                fmRadioHost = fmLiveRadioUrl;

                staOpHost = staOpTestHost;

                openApiHost = mpApiLiveHost;

                apiV3Host = apiv3LiveHost;

                dotabAppHost = dotCollectDebugHost;

                rtbApiHost = adxGatewayLiveHost;

                apmPerformUrl = ampDebugUrl;

                //wsGateway
                wsGatewayHost = wsDebugHostA;

                goldenPlayHost = goldenPlayDevHost;

                //mobile接口
                apiV2Host = mobileLiveHttpHost;

                portCode = livePortCode;
                kefuHost = icsLiveHost;

                //礼物接口
                giftHost = giftLiveHttpHost;

                moaHost = mobileOaLiveHost;

                rankHost = rankServerLiveHost;

                bjJapiHost = bjJapiDevHost;
                playClientHost = playClientLiveHost;

                h5BuilderHost = h5BuilderDevAltHost;

                audioSocialHost = audioSocialDevHost;

                luckyBoxApiHost = luckyBoxLiveHost;
                break;
            // Sends most services to dev-named hosts, while portCode takes livePortCode, as in
            // ocean and live, and apmConfigHost takes the live-named config host, as in staging
            // and live.
            case modeDev:
                NetGlobalParams.retryLimit = NetGlobalParams.netEnvironment;
                capiApiHost = devApiUrl;
                capiHost = devWwwHost;
                passportHost = passportDevHost;
                wwwApiHost = devApiUrl;
                wwwHost = devWwwHost;
                dotServerHost = bdPointHost;
                pointBlackListHost = dotCollectBlackListHost;
                dotCounterDeliverHost = dotDeliverHost;
                ucpUrl = ucpDebugUrl;
                vodStreamUrl = vodStreamDebugUrl;
                oauthHost = passportDevOauthHost;
                mconfProdHost = webconfHost;
                mconfHost = mconfDevHost;

                mapmCollectHost = mapmApmCollectUrl;
                uactUrl = uactOceanUrl;

                vmobileHost = html5VodDevHost;
                venusHost = gvenusDevHost;

                mobileApiHost = mobileDevHost;
                dotHost = dotDebugHost;
                fmFrontHost = fmFrontDevHost;
                towerHost = towerDevHost;
                fmRadioShowHost = fmDevRadioShowUrl;
                fmRadioHost = fmDevRadioUrl;

                staOpHost = staOpTestHost;

                openApiHost = mpApiDevHost;

                playClientHost = playClientDevHost;
                apmPerformUrl = ampDebugUrl;

                rtbApiHost = adxGatewayDevHost;

                portCode = livePortCode;

                apiV3Host = apiv3DevHost;

                apmConfigHost = apmConfigLiveHost;

                //mobile接口
                apiV2Host = mobileDevHttpHost;

                //礼物接口
                giftHost = giftDevHttpHost;

                rankHost = rankServerDevHost;

                moaHost = mobileOaDevHost;
                bjJapiHost = bjJapiDevHttpHost;
                h5BuilderHost = h5BuilderDevHost;
                audioSocialHost = audioSocialDevHttpHost;
                luckyBoxApiHost = luckyBoxLiveHost;
                break;
            // Reaches the mock step with hosts unchanged, either as production literals or as
            // values left by an earlier apply.
            case modeCustom:
                break;
            default:
                break;
        }

        //开启mock时，用mock地址覆盖对应服务的域名
        if (DYNetMockUtils.isMockEnabled()) {
            // This key targets mobileApiHost. The field each key overrides is fixed by this code
            // rather than by the key's wording: the update key sets venusHost and the search key
            // sets apiV3Host.
            String videoServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_video_service");
            if (!TextUtils.isEmpty(videoServiceUrl)) {
                mobileApiHost = videoServiceUrl;
            }
            String liveServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_live_service");
            if (!TextUtils.isEmpty(liveServiceUrl)) {
                capiHost = liveServiceUrl;
                // Derived from the mock capiHost so the pair stays consistent: base "B" and value
                // "live" give capiHost "B/live" and capiApiHost "B/live/api/v1".
                capiApiHost = capiHost + "/api/v1";
            }
            String ssoServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_sso_service");
            if (!TextUtils.isEmpty(ssoServiceUrl)) {
                passportHost = ssoServiceUrl;
            }
            String updateServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_update_service");
            if (!TextUtils.isEmpty(updateServiceUrl)) {
                venusHost = updateServiceUrl;
            }
            String resourceServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_resource_service");
            if (!TextUtils.isEmpty(resourceServiceUrl)) {
                mconfHost = resourceServiceUrl;
            }
            String oauthServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_oauth_service");
            if (!TextUtils.isEmpty(oauthServiceUrl)) {
                oauthHost = oauthServiceUrl;
            }
            String scanServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_scan_service");
            if (!TextUtils.isEmpty(scanServiceUrl)) {
                // The scan key writes mconfProdHost, while the resource key above writes
                // mconfHost; these are separate fields.
                mconfProdHost = scanServiceUrl;
            }
            String newVideoServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_new_video_service");
            if (!TextUtils.isEmpty(newVideoServiceUrl)) {
                // Writes playClientProdHost, not playClientHost, which is the field the mode cases
                // set.
                playClientProdHost = newVideoServiceUrl;
            }
            String openPlatformServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_open_platform_service");
            if (!TextUtils.isEmpty(openPlatformServiceUrl)) {
                openApiHost = openPlatformServiceUrl;
            }
            String rtbServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_rtb_service");
            if (!TextUtils.isEmpty(rtbServiceUrl)) {
                rtbApiHost = rtbServiceUrl;
            }
            String gdServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_gd_service");
            if (!TextUtils.isEmpty(gdServiceUrl)) {
                goldenPlayHost = gdServiceUrl;
            }
            String kefuServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_kefu_service");
            if (!TextUtils.isEmpty(kefuServiceUrl)) {
                kefuHost = kefuServiceUrl;
            }
            String searchServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_search_service");
            if (!TextUtils.isEmpty(searchServiceUrl)) {
                apiV3Host = searchServiceUrl;
            }
            String anchorRankServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_anchor_rank_service");
            if (!TextUtils.isEmpty(anchorRankServiceUrl)) {
                rankHost = anchorRankServiceUrl;
            }
            String giftServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_gift_service");
            // The gift key targets apiV2Host; giftHost is overridden by the zt gift key instead.
            if (!TextUtils.isEmpty(giftServiceUrl)) {
                apiV2Host = giftServiceUrl;
            }
            String ztGiftServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_zt_gift_service");
            if (!TextUtils.isEmpty(ztGiftServiceUrl)) {
                giftHost = ztGiftServiceUrl;
            }
            String socialInteractServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_social_interact_service");
            if (!TextUtils.isEmpty(socialInteractServiceUrl)) {
                audioSocialHost = socialInteractServiceUrl;
            }
            // Overrides wwwHost only; wwwApiHost and wwwProdHost keep their mode values.
            String wwwServiceUrl = DYNetMockUtils.buildServiceUrl("sp_key_mock_http_dou_yu_service");
            if (!TextUtils.isEmpty(wwwServiceUrl)) {
                wwwHost = wwwServiceUrl;
            }
        }
    }
}
