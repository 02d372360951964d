// Platzhalter für androidx.camera.core.UseCase (CameraX, von keinem Maven-Repository bezogen):
// gemeinsame Oberklasse von Preview und ImageCapture, damit beide an den Platzhalter-Provider
// gebunden werden können.
package androidx.camera.core

/** Ein an die Kamera bindbarer Anwendungsfall. */
abstract class UseCase
