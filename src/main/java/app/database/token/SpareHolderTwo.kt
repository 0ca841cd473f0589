/*
 * Declares an empty class with no members in the token package.
 */
package app.database.token

class SpareHolderTwo
