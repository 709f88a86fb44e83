// Stand-in of the sign-in service (MAP): names the token keys.
package com.amazon.identity.auth.device.api;

/**
 * Names of the tokens the sign-in service hands out.
 */
public final class TokenKeys {

    private TokenKeys() {
    }

    /**
     * @return the key of the access token of the given package
     */
    public static String getAccessTokenKeyForPackage(String packageName) {
        return "access_token." + packageName;
    }
}
