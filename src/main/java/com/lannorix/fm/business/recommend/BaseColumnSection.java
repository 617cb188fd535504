/*
 * Empty abstract base that ColumnSectionView extends; it declares no members.
 */
package com.lannorix.fm.business.recommend;

public abstract class BaseColumnSection {

}
