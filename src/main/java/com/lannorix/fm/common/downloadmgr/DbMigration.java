/*
 * One step in a chain of schema migrations; each step can link the step before it.
 */
package com.lannorix.fm.common.downloadmgr;

abstract class DbMigration  {
	private DbMigration next;

	abstract void migrate();
	
	public final DbMigration getNext() {
		return this.next;
	}

	public final void setNext(DbMigration migration) {
		this.next = migration;
	}

}
