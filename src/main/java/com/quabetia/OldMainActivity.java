/*
 * Declares a MainActivity subclass that adds no members and inherits all of its behaviour.
 */
package com.quabetia;

public class OldMainActivity extends MainActivity {}
