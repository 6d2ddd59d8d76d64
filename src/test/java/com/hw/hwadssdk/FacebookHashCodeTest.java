/*
 * These tests check the logging of signing-certificate hashes: each certificate's SHA-1 digest is
 * logged in Base64 under the tag "facebook HashCode: ". A package without signatures leaves that
 * tag empty, and initSDK still completes.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class FacebookHashCodeTest extends GameTestBase {

    @Test
    public void logsBase64ShaOfEachSigningCertificate() throws Exception {
        // Arbitrary bytes are enough, because only their SHA-1 digest is compared. The SDK is not
        // started for this test.
        byte[] certificate = {0x30, (byte) 0x82, 0x01, 0x22, 0x0a, 0x0b};
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
        info.signatures = new Signature[] {new Signature(certificate)};
        shadowOf(packageManager).installPackage(info);

        ElbeBexInterface.printFacebookHashCode(activity);

        // The expected message is the Base64 of the 20-byte digest, followed by a newline.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate)) + "\n";
        assertEquals(Arrays.asList(expected), logs("facebook HashCode: "));
    }

    @Test
    public void packageWithoutSignaturesIsLoggedAndInitSdkStillReturns() throws Exception {
        // The default Robolectric package has no signatures set here, unlike the one in the first
        // test.
        start("demo");

        assertTrue(logs("facebook HashCode: ").isEmpty());
        // The only message under this tag is the method name with nothing after it.
        assertEquals(Arrays.asList("printFacebookHashCode: "), logs("ElbeBexInterface"));
        // The config was still fetched and cached, so the hash step did not abort initSDK.
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
    }
}
