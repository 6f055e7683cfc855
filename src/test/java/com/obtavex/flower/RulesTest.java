/*
 * Checks plain rules: the AESUtils round trip and its rejections, numeric comparison of dotted
 * versions, and FileSizeUtil sizes summed over a folder tree and shown with units.
 */
package com.obtavex.flower;

import com.obtavex.flower.data.module.AESUtils;
import com.obtavex.flower.data.module.FileSizeUtil;
import com.obtavex.flower.data.module.VersionInfoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aesRoundTripsAndRejectsWrongKeyAndGarbage() {
        String secret = AESUtils.encrypt("key", "令牌-token");
        // Encrypting the same text twice gives different output, so each call adds a random part.
        assertNotEquals(secret, AESUtils.encrypt("key", "令牌-token"));
        assertEquals("令牌-token", AESUtils.decrypt("key", secret));
        // Empty text round-trips to "", so a null from decrypt always means failure, never empty
        // content.
        assertEquals("", AESUtils.decrypt("key", AESUtils.encrypt("key", "")));

        assertNull(AESUtils.decrypt("other", secret));
        char[] c = secret.toCharArray();
        // Swapping one character at index 20 between A and B keeps the string valid Base64 but
        // alters the ciphertext, and decrypt answers null. The secret must be longer than 20
        // characters.
        c[20] = c[20] == 'A' ? 'B' : 'A';
        assertNull(AESUtils.decrypt("key", new String(c)));
        assertNull(AESUtils.decrypt("key", "not base64 !!"));
        assertNull(AESUtils.decrypt("key", ""));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts are compared as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as
        // text.
        assertTrue(VersionInfoUtils.compareVersions("1.10", "1.9") > 0);
        assertTrue(VersionInfoUtils.compareVersions("1.9", "1.10") < 0);
        assertTrue(VersionInfoUtils.compareVersions("1.1.3", "0") > 0);
        assertTrue(VersionInfoUtils.compareVersions("1.1.3", "1.1.4") < 0);
        assertEquals(0, VersionInfoUtils.compareVersions("1.1.3", "1.1.3"));
        // Missing trailing parts count as zero.
        assertEquals(0, VersionInfoUtils.compareVersions("1.0", "1"));
    }

    private File sized(String path, long length) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        // setLength makes a file of the exact size without writing content.
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        return f;
    }

    @Test
    public void folderTreeSizeIsShownInUnits() throws Exception {
        assertEquals("512B", FileSizeUtil.getAutoFileOrFilesSize(sized("a/one", 512).getPath()));
        sized("a/b/two", 1024);
        // The folder sum is recursive: 512 + 1024 = 1536 bytes, shown as 1.50KB.
        assertEquals("1.50KB", FileSizeUtil.getAutoFileOrFilesSize(new File(tmp.getRoot(), "a").getPath()));
        sized("a/b/c/big", 2 * 1024 * 1024 - 1536);
        // 1536 + (2 MiB - 1536) is exactly 2,097,152 bytes, shown as 2.00MB.
        assertEquals("2.00MB", FileSizeUtil.getAutoFileOrFilesSize(new File(tmp.getRoot(), "a").getPath()));
        assertEquals("0B", FileSizeUtil.getAutoFileOrFilesSize(new File(tmp.getRoot(), "missing").getPath()));
    }
}
