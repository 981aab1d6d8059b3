/*
 * Mutable data classes mirroring an unpacked token payload: top-level claims plus nested
 * user-claims, identity and utility-list blocks.
 */
package com.zalnemex.DAO

import java.util.ArrayList

/**
 * Only user_claims and identity lack defaults, so each construction must pass both; exp, iat and
 * nbf stay strings.
 */
data class TokenUnpackDao(
    var nbf: String="",
    var user_claims: User_claims,
    var identity: IdentityDao,
    var exp: String="",
    var fresh: String="",
    var type: String="",
    var iat: String="",
    var jti: String="",
){
    /**
     * is_eow_user defaults to true, and all_utilities has no default.
     */
    data class User_claims(
        var user_uuid: String="",
        var utility_uuid: String="",
        var all_utilities: ArrayList<All_utilities>,
        var user_name: String="",
        var utility_name: String="",
        var is_eow_user: Boolean=true,
        var portfolio_type:String="",
        var user_date_enrolled: String = "",
        var user_email:String ="",
        var user_full_name:String="",
        var user_role:String="",
        var utility_timezone: String="",
    )
    data class IdentityDao(
        var username: String="",
        var utility_uuid: String="",
    )
    data class All_utilities(
        var utility_uuid: String = "",
        var utility_name:String = "",
    )

}
