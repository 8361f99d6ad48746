/*
 * AuthInfo subtype with no members of its own, holding factory-check credentials.
 */
package app.factory.check;

import facepay.AuthInfo;

public class FactoryAuthInfo extends AuthInfo {
}
