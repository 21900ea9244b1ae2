/*
 * Stores each preference as Base64 text holding a random 16-byte IV followed by AES/CBC
 * ciphertext. The ciphertext is a type tag, a colon and the value, such as i:42 for an int. Editor
 * encrypts on every put, and the getters decrypt through read. read returns null, and so the
 * caller's default, when the key is absent or the text does not decrypt, and it throws when the
 * tag differs. Editor is an inner class, so its writes use the outer instance's key.
 */
package storage.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Preferences file whose values are stored encrypted (AES, key derived from the given secret).
 * Each value is kept with its type; reading it as another type throws ClassCastException, as
 * SharedPreferences does.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;
    private final SecretKeySpec key;

    public PreferenceStore(Context context, String secret, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            // The key is the first 16 bytes of the secret's SHA-256 digest, which gives AES-128.
            // The same secret always yields the same key, so data written under one secret reads
            // back only with that secret.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String name, String defaultValue) {
        String value = read(name, "s");
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = read(name, "b");
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String name, int defaultValue) {
        String value = read(name, "i");
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String name, long defaultValue) {
        String value = read(name, "l");
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public Set<String> getStringSet(String name, Set<String> defaultValue) {
        String value = read(name, "S");
        if (value == null) {
            return defaultValue;
        }
        Set<String> set = new HashSet<>();
        // Each item was Base64-encoded before joining, so no item contains a newline. The limit -1
        // keeps trailing empty pieces, and the isEmpty check then drops them. An empty set is
        // written as S: and reads back as an empty set.
        for (String item : value.split("\n", -1)) {
            if (!item.isEmpty()) {
                set.add(new String(Base64.decode(item, Base64.NO_WRAP), StandardCharsets.UTF_8));
            }
        }
        return set;
    }

    /**
     * Every stored value as text, whatever its type.
     */
    public Map<String, String> getAll() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String plain = decrypt(String.valueOf(entry.getValue()));
            // Text that does not decrypt, or is shorter than two characters, is left out.
            // substring(2) drops the type tag and colon, so b:true comes out as true.
            if (plain != null && plain.length() > 1) {
                values.put(entry.getKey(), plain.substring(2));
            }
        }
        return values;
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    private String read(String name, String type) {
        String stored = preferences.getString(name, null);
        if (stored == null) {
            return null;
        }
        String plain = decrypt(stored);
        if (plain == null) {
            return null;
        }
        // A value written as another type throws instead of being parsed; for example, i:5 read
        // through getString.
        if (!plain.startsWith(type + ":")) {
            throw new ClassCastException("Preference " + name + " is not of type " + type);
        }
        return plain.substring(2);
    }

    private String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on each call makes two writes of the same value produce different stored
            // text.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is IV first, then ciphertext; decrypt splits at byte 16 to recover both.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the text was not written with this key.
     */
    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            // Sixteen bytes or fewer means an IV with no ciphertext. CBC with PKCS5 padding always
            // yields at least one 16-byte block, so real data is at least 32 bytes.
            if (in.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String name, String value) {
            // A null string removes the entry, so a later getString returns the caller's default.
            if (value == null) {
                editor.remove(name);
            } else {
                editor.putString(name, encrypt("s:" + value));
            }
            return this;
        }

        public Editor putBoolean(String name, boolean value) {
            editor.putString(name, encrypt("b:" + value));
            return this;
        }

        public Editor putInt(String name, int value) {
            editor.putString(name, encrypt("i:" + value));
            return this;
        }

        public Editor putLong(String name, long value) {
            editor.putString(name, encrypt("l:" + value));
            return this;
        }

        public Editor putStringSet(String name, Set<String> value) {
            StringBuilder text = new StringBuilder();
            for (String item : value) {
                // Every item, including the last, is followed by a newline. A set holding a and b
                // becomes YQ==\nYg==\n in iteration order, before the S: tag is prepended.
                text.append(Base64.encodeToString(item.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)).append('\n');
            }
            editor.putString(name, encrypt("S:" + text));
            return this;
        }

        public Editor clear() {
            editor.clear();
            return this;
        }

        public void apply() {
            // Writes are staged in the underlying SharedPreferences.Editor and saved only here,
            // asynchronously, as SharedPreferences apply does.
            editor.apply();
        }
    }
}
