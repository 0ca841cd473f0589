/*
 * Declares an empty interface with no members in the dao package.
 */
package app.database.dao

interface Marker
