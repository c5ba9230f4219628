/*
 * Declares a class with no members or state.
 */
package service

class ResultCache
