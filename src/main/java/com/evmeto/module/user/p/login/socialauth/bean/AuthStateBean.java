/*
 * Parses user_info into the shared OnekeyAuthAppBean.UserInfo type and scope into nested classes;
 * each scope entry under "list" keeps only its title.
 */
package com.evmeto.module.user.p.login.socialauth.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to an authorization request: who is asked (userInfo) and which scopes the app wants.
 */
public class AuthStateBean implements Serializable {
    @JSONField(name = "user_info")
    public OnekeyAuthAppBean.UserInfo userInfo;
    @JSONField(name = "scope")
    public Scope scope;

    public static class Scope implements Serializable {
        @JSONField(name = "list")
        public List<ListEntity> list;

        public static class ListEntity implements Serializable {
            @JSONField(name = "title")
            public String title;
        }
    }
}
