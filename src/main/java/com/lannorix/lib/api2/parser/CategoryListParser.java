package com.lannorix.lib.api2.parser;

import com.google.gson.Gson;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.CategoryList;

/**
 * Reads a stored category list (JSON as written by {@link #toJson}); error code 0 on success, -1 when
 * the text is empty or unreadable.
 */
public final class CategoryListParser {
    private static final Gson GSON = new Gson();

    public ApiResult<CategoryList> parse(String json) {
        try {
            CategoryList list = json == null || json.length() == 0 ? null : GSON.fromJson(json, CategoryList.class);
            if (list != null) return new ApiResult<CategoryList>(0, null, list);
        } catch (RuntimeException e) {
            return new ApiResult<CategoryList>(-1, e.getMessage(), null);
        }
        return new ApiResult<CategoryList>(-1, "empty", null);
    }

    public static String toJson(CategoryList list) {
        return GSON.toJson(list);
    }
}
