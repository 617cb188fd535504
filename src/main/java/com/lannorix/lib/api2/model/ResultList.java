package com.lannorix.lib.api2.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One page of a list: the items plus the paging state. On the wire it is
 * {"list": [...], "hasNext": bool, "totalCount": int, "currentPage": int}; a bare array is read too.
 * Gson reads that form only with {@link GsonFactory} registered on its builder, as a collection
 * type would otherwise be taken for a plain array.
 */
public class ResultList<T> extends ArrayList<T> {
    private boolean hasNext;
    private int totalCount;
    private int currentPage;

    public ResultList() {}

    public ResultList(Collection<? extends T> items) { super(items); }

    public boolean hasNext() { return hasNext; }
    public void setHasNext(boolean hasNext) { this.hasNext = hasNext; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }

    /** Appends next's items to list (made when null) and takes over next's paging state. */
    static <E> ResultList<E> append(ResultList<E> list, ResultList<E> next) {
        if (list == null) list = new ResultList<E>();
        if (next != null) {
            list.addAll(next);
            list.hasNext = next.hasNext;
            list.totalCount = next.totalCount;
            list.currentPage = next.currentPage;
        }
        return list;
    }

    /** Reads and writes the paged form for Gson, with the element type taken from the declared type. */
    public static final class GsonFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <X> TypeAdapter<X> create(final Gson gson, TypeToken<X> type) {
            if (type.getRawType() != ResultList.class) return null;
            Type t = type.getType();
            Type elem = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
            final TypeAdapter<Object> items = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(elem));
            final TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<X>) new TypeAdapter<ResultList<Object>>() {
                @Override
                public void write(JsonWriter out, ResultList<Object> value) throws IOException {
                    if (value == null) { out.nullValue(); return; }
                    JsonArray list = new JsonArray();
                    for (Object o : value) list.add(items.toJsonTree(o));
                    JsonObject obj = new JsonObject();
                    obj.add("list", list);
                    obj.addProperty("hasNext", value.hasNext);
                    obj.addProperty("totalCount", value.totalCount);
                    obj.addProperty("currentPage", value.currentPage);
                    json.write(out, obj);
                }

                @Override
                public ResultList<Object> read(JsonReader in) throws IOException {
                    JsonElement e = json.read(in);
                    if (e == null || e.isJsonNull()) return null;
                    ResultList<Object> result = new ResultList<Object>();
                    JsonArray list = e.isJsonArray() ? e.getAsJsonArray() : null;
                    if (e.isJsonObject()) {
                        JsonObject obj = e.getAsJsonObject();
                        JsonElement l = obj.get("list");
                        list = l != null && l.isJsonArray() ? l.getAsJsonArray() : null;
                        result.hasNext = obj.has("hasNext") && obj.get("hasNext").getAsBoolean();
                        result.totalCount = obj.has("totalCount") ? obj.get("totalCount").getAsInt() : 0;
                        result.currentPage = obj.has("currentPage") ? obj.get("currentPage").getAsInt() : 0;
                    }
                    if (list != null) for (JsonElement item : list) result.add(items.fromJsonTree(item));
                    return result;
                }
            };
        }
    }
}
