/*
 * Model with no members; an instance carries nothing but its type.
 */
package ua.raldara.beacon.data.remote.model

class SendErrorResponseModel
