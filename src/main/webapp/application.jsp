<%@ page import="com.solvozo.base.client.launcher.LauncherUtilities, com.solvozo.easydeployment.server.EasyDeploymentUtilities" %>
<%-- The applet page that the index page and EasyDeploymentServlet send users to. The parameter names are the
     launcher's own keys. --%>
<html>
<head><title><%= EasyDeploymentUtilities.toApplicationAppletClassName(application, request) %></title></head>
<body>
<applet name="<%= EasyDeploymentUtilities.toApplicationAppletClassName(application, request) %>"
        code="<%= EasyDeploymentUtilities.toAppletLauncherClassName(application, request) %>"
        archive="<%= EasyDeploymentUtilities.toAppletArchiveAttribute(application) %>" width="800" height="600">
<param name="<%= LauncherUtilities.URL_STRING_KEY %>" value="<%= EasyDeploymentUtilities.toUrlStringParam(request) %>">
<param name="<%= LauncherUtilities.KEEP_ALIVE_INTERVAL_KEY %>" value="<%= EasyDeploymentUtilities.toKeepAliveIntervalParam() %>">
<%= EasyDeploymentUtilities.requestParameterToObjectTagUserParameter(request) %>
</applet>
</body>
</html>
