// Stand-in for the Android support library's drawer toggle (android.support.v7.app.ActionBarDrawerToggle),
// which no registry here serves. Only used as the type of an unused field.
package android.support.v7.app;

public class ActionBarDrawerToggle {
}
