// Stand-in for XUtil's ACache: one file per key under <cacheDir>/ACache, holding an expiry time
// (-1 = none) followed by a UTF-8 string or a serialized object.
package com.xuexiang.xutil.data;

import com.xuexiang.xutil.XUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public final class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get() {
        return new ACache(new File(XUtil.getContext().getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /** saveTime: seconds the value stays valid. */
    public void put(String key, String value, int saveTime) {
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
        write(key, bytes.toByteArray(), -1);
    }

    public String getString(String key, String defaultValue) {
        byte[] data = read(key);
        return data == null ? defaultValue : new String(data, StandardCharsets.UTF_8);
    }

    public Serializable getSerializable(String key, Serializable defaultValue) {
        byte[] data = read(key);
        if (data == null) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    private void write(String key, byte[] data, int saveTime) {
        long expiry = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiry);
            out.write(data);
        } catch (IOException e) {
            file(key).delete();
        }
    }

    private byte[] read(String key) {
        File f = file(key);
        if (!f.isFile() || f.length() < 8) {
            return null;
        }
        byte[] data = new byte[(int) f.length() - 8];
        long expiry;
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            expiry = in.readLong();
            in.readFully(data);
        } catch (IOException e) {
            return null;
        }
        if (expiry >= 0 && System.currentTimeMillis() > expiry) {
            f.delete();
            return null;
        }
        return data;
    }
}
