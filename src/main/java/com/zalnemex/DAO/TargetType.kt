/*
 * Names the level a target refers to: account, location or meter.
 */
package com.zalnemex.DAO

enum class TargetType {
    account,
    location,
    meter
}
