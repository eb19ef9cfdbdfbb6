/*
 * Empty marker interface: it declares no members and adds no behavior.
 */
package com.solnevan.opendoors.common.ui

interface Responsible
