/*
 * Empty class whose companion object gives extension functions somewhere to attach.
 */
package com.zalnemex.history

class Wave {
    companion object {}
}
