/*
 * Holds a file's text, read fully as UTF-8 and trimmed at construction, and passes it through a
 * Parcel as one string. Both constructors are protected, so only subclasses and this package can
 * create one.
 */
package cn.jiguang.commons.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text of a /proc file, read once.
 */
public class ProcFile implements Parcelable {
    public final String content;

    protected ProcFile(String path) throws IOException {
        // trim drops the trailing newline and other outer whitespace; read errors propagate as
        // IOException.
        this.content = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected ProcFile(Parcel in) {
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(content);
    }
}
