/*
 * Converts a User into the customer network payload, copying each field unchanged except gender,
 * which is replaced by its value property.
 */
package ua.raldara.beacon.data.mappers

import ua.raldara.beacon.User
import ua.raldara.beacon.data.remote.model.CustomerNetworkModel

fun User.toCustomerModel(): CustomerNetworkModel {
    return CustomerNetworkModel(
        domainCustomerId = domainCustomerId,
        birthday = birthday,
        gender = gender.value,
        phone = phone,
        email = email,
        fullName = fullName,
        deviceType = deviceType,
        deviceId = deviceId,
        additionalClientInfo = additionalClientInfo
    )
}
