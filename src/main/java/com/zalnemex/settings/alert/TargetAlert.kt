/*
 * Declares a class with no properties or methods, only a type.
 */
package com.zalnemex.settings.alert

class TargetAlert
