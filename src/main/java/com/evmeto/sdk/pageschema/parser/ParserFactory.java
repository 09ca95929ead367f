/*
 * Turns a PageSchemaJumper's URL into a BaseSchemeParser subclass chosen by its host, path and
 * page query parameter. A key made from these parts is looked up in
 * PageSchemaSdk.parserClassNames. loadParserClass resolves the class name with Class.forName, and
 * the class is then built through its public five-argument constructor. Every failure is logged
 * and returns null instead of throwing.
 */
package com.evmeto.sdk.pageschema.parser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.pageschema.PageSchemaSdk;

import java.lang.reflect.Constructor;

public class ParserFactory {

    public static PatchRedirect patchRedirect;

    /**
     * Returns null for an empty URL, a null context, a scheme other than trendybox, a missing
     * parser class or any reflection error.
     */
    public static BaseSchemeParser createParser(Context context, @NonNull PageSchemaJumper jumper) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, jumper}, null, patchRedirect, true, "aa5d73a2", new Class[]{Context.class, PageSchemaJumper.class}, BaseSchemeParser.class);
        if (result.isSupport) {
            return (BaseSchemeParser) result.result;
        }
        if (TextUtils.isEmpty(jumper.getSchemeUrl())) {
            StepLog.log("pageSchema", "SchemeUrl 为空 return");
            return null;
        }
        if (context == null) {
            StepLog.log("pageSchema", "Context 为空 return");
            return null;
        }

        // Besides parsing, this catch also covers reflection errors: a missing constructor, a
        // constructor that throws, or a class that is not a BaseSchemeParser and fails the cast.
        try {
            Uri uri = Uri.parse(jumper.getSchemeUrl());
            String scheme = uri.getScheme();
            // The scheme comparison is case-sensitive, and a URL with no scheme is rejected.
            if (!"trendybox".equals(scheme)) {
                return null;
            }
            String host = uri.getHost();
            String page = "";

            String path = uri.getPath();
            if (path == null) {
                path = "";
            }

            String p = uri.getQueryParameter("page");
            if (p != null) {
                page = p;
            }

            String schemeKey = host + "_" + path + "_" + page;
            StepLog.log("pageSchema", "schemeKey:" + schemeKey);

            Class<?> clazz = null;
            // A URL without a page needs an exact host_path_ entry. A URL with a page first tries
            // host_path_page and then falls back to the host_path_ entry, so a parser registered
            // without a page also serves URLs whose page is unknown.
            if (TextUtils.isEmpty(page)) {
                //host path都作为key进行查找
                clazz = loadParserClass(PageSchemaSdk.parserClassNames.get(schemeKey));
                if (clazz == null) {
                    StepLog.log("pageSchema", "host_path_ 没有找到本scheme对应的 parser");
                    return null;
                }
            } else {
                //host path page作为key进行查找
                clazz = loadParserClass(PageSchemaSdk.parserClassNames.get(schemeKey));
                if (clazz == null) {
                    StepLog.log("pageSchema", "host_path_page 没有找到本scheme对应的 parser, 通过 host_page_来查找 ");
                    //host path page作为key进行查找未找到时，host path作为key进行查找
                    clazz = loadParserClass(PageSchemaSdk.parserClassNames.get(host + "_" + path + "_"));
                    if (clazz == null) {
                        StepLog.log("pageSchema", "host_path 没有找到本scheme对应的 parser");
                        return null;
                    }
                }
            }
            // getConstructor finds only a public constructor with exactly these parameter types,
            // matching BaseSchemeParser's.
            Constructor<?> constructor = clazz.getConstructor(Context.class, Uri.class, String.class, String.class, Bundle.class);
            // The jumper's bkUrl becomes the parser's fallbackUrl.
            return (BaseSchemeParser) constructor.newInstance(context, uri, jumper.getSchemeUrl(), jumper.getBkUrl(), jumper.getBundle());
        } catch (Exception e) {
            StepLog.log("pageSchema", "Uri.parse 异常 " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for a null or empty name and for a class that cannot be loaded, so a missing
     * map entry flows through here as null.
     */
    public static Class<?> loadParserClass(String className) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{className}, null, patchRedirect, true, "70cba4a3", new Class[]{String.class}, Class.class);
        if (result.isSupport) {
            return (Class) result.result;
        }
        try {
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            return Class.forName(className);
        } catch (Exception e) {
            DYLog.debug("pageSchema", "parserSchemeParserClass error:" + e.getMessage());
            return null;
        }
    }

}
