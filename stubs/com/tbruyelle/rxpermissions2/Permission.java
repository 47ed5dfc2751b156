// Working replacement of library RxPermissions (com.tbruyelle.rxpermissions2) as this app calls it, written here because no registry serves it.
package com.tbruyelle.rxpermissions2;

/** The outcome for one permission: granted, or denied with or without the rationale to be shown. */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
