/*
 * Describes one system message whose data field holds a different model for each type. The
 * @JsonAdapter annotation makes Gson read this class through GsonFactory, which reads the message
 * the ordinary way, then reads data again as the class dataClass picks for the type. Writing is
 * left to the ordinary adapter.
 */
package com.lannorix.lib.api2.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.Serializable;

@JsonAdapter(SystemMessageInfo.GsonFactory.class)
public class SystemMessageInfo implements Serializable {
    private long id;
    private int type;
    private String content;
    private String created;
    private String created_at;
    /**
     * Typed Object because its class follows type; callers must check getType before casting.
     */
    private Object data;

    /** The class of data for a message type: 2 track, 3 album, 4 topic, 5 podcaster, 6 web address. */
    static Class<?> dataClass(int type) {
        // Example: type 3 gives Album.class; type 6, 0 or any unlisted value gives String.class.
        switch (type) {
            case 2: return Track.class;
            case 3: return Album.class;
            case 4: return Topic.class;
            case 5: return Podcaster.class;
            default: return String.class;
        }
    }

    /** Reads data as the model its message type names; otherwise as Gson would. */
    public static final class GsonFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <X> TypeAdapter<X> create(final Gson gson, TypeToken<X> type) {
            // getDelegateAdapter skips this factory, so the plain adapter does not call back into
            // it and recurse.
            final TypeAdapter<SystemMessageInfo> plain = gson.getDelegateAdapter(this, TypeToken.get(SystemMessageInfo.class));
            final TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<X>) new TypeAdapter<SystemMessageInfo>() {
                @Override
                public void write(JsonWriter out, SystemMessageInfo value) throws IOException { plain.write(out, value); }

                @Override
                public SystemMessageInfo read(JsonReader in) throws IOException {
                    // Reading once into a tree lets the same JSON go to the plain adapter and then
                    // be searched for data.
                    JsonElement e = json.read(in);
                    SystemMessageInfo info = plain.fromJsonTree(e);
                    if (info != null && e.isJsonObject()) {
                        JsonElement d = e.getAsJsonObject().get("data");
                        if (d != null && !d.isJsonNull()) {
                            Class<?> c = dataClass(info.type);
                            // For the String case a non-primitive data is kept as its JSON text;
                            // everything else goes through gson. Example: type 5 with an object
                            // gives a Podcaster, type 6 with an object gives its text.
                            info.data = c == String.class && !d.isJsonPrimitive() ? d.toString() : gson.fromJson(d, c);
                        }
                    }
                    return info;
                }
            };
        }
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreated() { return created; }
    public String getCreated_at() { return created_at; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
