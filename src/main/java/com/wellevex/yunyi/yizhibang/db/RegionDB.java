/*
 * Names the region database and its version, and builds the SQL that defines its province and city
 * tables, as constants shared by the DAOs.
 */
package com.wellevex.yunyi.yizhibang.db;

public interface RegionDB {

	String NAME="region.db";
	int VERSION =1;
	interface TableProvince {
		String TABLE_PROVINCE_NAME="province";
		String COLUMN_ID="_id";
		 String COLUMN_PROVINCE_ID="province_id";
		 String COLUMN_PROVINCE_NAME="province_name";
		 /**
		  * province_id is unique and separate from the autoincrement _id, so a lookup by
		  * province_id matches at most one row.
		  */
		 String CREATE_PROVINCE_TABLE_SQL="create table "+TABLE_PROVINCE_NAME
				 +"("
				 +COLUMN_ID+" integer primary key autoincrement,"
				 +COLUMN_PROVINCE_ID+" integer unique,"
				 +COLUMN_PROVINCE_NAME+" text"
				 +")";
	}
	interface TableCity {
		String TABLE_CITY_NAME="city";
		String COLUMN_ID="_id";
		 String COLUMN_CITY_ID="city_id";
		 String COLUMN_CITY_NAME="city_name";
		 String COLUMN_PROVINCE_ID="province_id";
		 /**
		  * A city refers to its province only through the plain integer province_id, with no
		  * foreign key constraint.
		  */
		 String CREATE_CITY_TABLE_SQL="create table "+TABLE_CITY_NAME
				 +"("
				 +COLUMN_ID+" integer primary key autoincrement,"
				 +COLUMN_CITY_ID+" integer unique,"
				 +COLUMN_CITY_NAME+" text,"
				 +COLUMN_PROVINCE_ID+" integer"
				 +")";
	}

}
