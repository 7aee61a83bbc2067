/*
 * Drives AuthenticateAsyncTask directly, without any screen, against a Backend that is reset
 * before each test, and records which of its two callbacks fired. signIn fills the task arguments,
 * runs the task and waits until exactly one callback has delivered a body. The tests then check
 * that accepted credentials yield a 32-character lowercase hex token and that refused ones reach
 * the error callback with a null body.
 */
package com.melrazo.xpressmobile.core;

import com.melrazo.common.Action;
import com.melrazo.xpressmobile.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacySignInTest {
    /**
     * Bodies from the success callback. signIn waits on the combined size of this list and failed,
     * so each test signs in only once.
     */
    final List<String> succeeded = new ArrayList<>();
    final List<String> failed = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        Backend.reset();
    }

    void signIn(String name, String pin, String code) throws Exception {
        AuthenticateAsyncTaskArgs args = new AuthenticateAsyncTaskArgs();
        args.deviceName = "Robolectric";
        args.deviceUid = "DEVICE-1";
        args.username = name;
        args.password = pin;
        args.secondFactor = code;
        new AuthenticateAsyncTask(new Action<String>() {
            @Override
            public void accept(String body) {
                succeeded.add(body);
            }
        }, new Action<String>() {
            @Override
            public void accept(String body) {
                failed.add(body);
            }
        }).execute(args);
        // Waiting for a total of one means the outcome is settled before any assertion runs.
        // Because the lists are never cleared, a second signIn in the same test would return at
        // once.
        Backend.await(() -> succeeded.size() + failed.size() == 1);
    }

    @Test
    public void goodCredentialsReachTheSuccessCallbackWithTheToken() throws Exception {
        signIn("asmith", "4321", "ACME");
        assertEquals(1, succeeded.size());
        // trim lets whitespace or a newline around the body pass before the 32-hex-digit match.
        assertTrue(succeeded.get(0).trim().matches("[0-9a-f]{32}"));
    }

    @Test
    public void refusedCredentialsReachTheErrorCallback() throws Exception {
        signIn("asmith", "0000", "ACME");
        assertEquals(1, failed.size());
        assertNull(failed.get(0));
    }
}
