/*
 * Four constants whose lowercase names are their string form under name and valueOf.
 */
package com.zalnemex.DAO

enum class Method {
	email, phone, web, bill
}
