package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

    public static final class id {
        public static PatchRedirect patch$Redirect;
        public static final int view_tree_lifecycle_owner = 2131297287;
    }
}
