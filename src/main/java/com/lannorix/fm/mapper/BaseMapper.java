package com.lannorix.fm.mapper;

/**
 * 数据转换基类.
 */
abstract class BaseMapper<T> {
}
